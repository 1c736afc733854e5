/*
 * Lets the user pick a pipe from the shared ListadoNodos list and rewrite its id, diameter,
 * material with roughness, and valve. Selecting a pipe copies its id and diameter into the text
 * fields and moves the material and valve spinners to its stored values. Those spinner callbacks
 * in turn set Epsilon_name, Epsilon_value and valvula. Updatepipe then rebuilds the valve table,
 * looks up the value for the chosen valve, and writes all six values into the Pipe at pipepos.
 * checkPipename, checkdupnodos and checkendnode count matches across the whole pipe list.
 */
package com.talnetor.ihs_v02_dev;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ModifyPipes extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Filled once in onCreate from Listado in index order. A position in this list therefore
     * equals the getPipe index at that time, which is why the spinner position can be stored as
     * pipepos.
     */
    ArrayList <Pipe> tuberias = new ArrayList<Pipe>();
    private String pipematerial;
    private String NewMaterial;
    private int posmateriales;
    private String currvalve;
    private String newvalve;
    Spinner spin_pipe;
    Spinner spin_material;
    Spinner spin_valve;
    ArrayAdapter<CharSequence> adapter_spin;
    ArrayAdapter<CharSequence> adapter_valvulas;

    private ArrayList<Nombredoble> valvulas; //arreglo para manejar valvulas
    Nombredoble dummyv0;
    Nombredoble dummyv1;
    Nombredoble dummyv2;
    Nombredoble dummyv3;
    Nombredoble dummyv4;
    Nombredoble dummyv5;
    Nombredoble dummyv6;
    Nombredoble dummyv7;
    Nombredoble dummyv8;

    private String Epsilon_name;
    /**
     * Starts at 20.0 and changes only when setEpsilon recognises a material name; an unrecognised
     * name keeps the last value.
     */
    private double Epsilon_value=20.0;
    private double Epsilon_value_meters;
    private String valvula;
    private String nodebegin;
    private String nodeend;

    String nombre;
    String nombrepipe;
    /**
     * Index into the shared pipe list; refreshDataP and Updatepipe both read it through
     * getpipepos.
     */
    int pipepos;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pipes);
        getSupportActionBar().setSubtitle("Modify pipe data");

        //constraint de orientacion: se mantiene siempre en vertical
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Mantener en vertical
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            // Mantener en vertical
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ListadoNodos Listado = ((ListadoNodos) getApplication());
        spin_material=findViewById(R.id.spinMPmaterial2);
        spin_valve=findViewById(R.id.spinMPvalv);
        spin_pipe=findViewById(R.id.spinMPipe);
        spin_material.setOnItemSelectedListener(this);
        spin_valve.setOnItemSelectedListener(this);
        spin_pipe.setOnItemSelectedListener(this);

        int i=Listado.tamañopipes(); //tamaño de la lista de pipes
        // Runs from 0 to i-1, so it adds nothing when there are no pipes.
        for (int k=0;k<= i-1;k++){
            tuberias.add(Listado.getPipe(k));
        }
        spin_pipe=findViewById(R.id.spinMPipe);
        ArrayAdapter<Pipe> adapter = new ArrayAdapter<Pipe>(
                getApplicationContext(), R.layout.support_simple_spinner_dropdown_item, tuberias);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spin_pipe.setAdapter(adapter);

        TextView MaterialTv=findViewById(R.id.tVMPMaterial);
        String TxtMaterial = "Material & \nRoughness";
        MaterialTv.setText(TxtMaterial);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {

        switch(parent.getId()){

            case R.id.spinMPipe:
                Pipe pipedummy1 = tuberias.get(pos);
                String contentData1=pipedummy1.getPipeID();
                setnombre(contentData1);
                setpipepos(pos);
                // pipepos is set before refreshDataP because refreshDataP reads the pipe at that
                // index.
                refreshDataP();
                break;

            // This fires both on a user choice and after refreshDataP resets the spinner. Picking
            // a pipe therefore reloads the epsilon fields from that pipe's stored material and
            // also shows the toast.
            case R.id.spinMPmaterial2:

                setEpsilon_name((String) parent.getItemAtPosition(pos));
                Toast.makeText(getBaseContext(), getEpsilon_name() +" is selected", Toast.LENGTH_LONG).show();
                setEpsilon(getEpsilon_name());
                break;

            case R.id.spinMPvalv:

                // Only the valve name is kept here; Updatepipe turns it into a number through
                // buscarV.
                setValvula((String) parent.getItemAtPosition(pos));
                break;
            default:
                break;
        }
    }
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
    public boolean doubleParseable(String numero){
        boolean parseable = true;
        try {
            Double.parseDouble(numero);

        } catch (NumberFormatException e){
            parseable = false;
        }
        return parseable;
    }
    public void Back (View view){
        finish();
    }
    public void setNombre (String name){
        nombre=name;
    }
    public String getNombre(){
        return nombre;
    }

    public void setpipepos(int pos){
        pipepos=pos;
    }
    public int getpipepos(){
        return pipepos;
    }


    public void setEpsilon_name(String epsilon_in){
        Epsilon_name=epsilon_in;
    }
    public String getEpsilon_name(){
        return Epsilon_name;
    }
    /**
     * The three recognised names all map to 0.0015. Any other name leaves Epsilon_value at the
     * previous material's value or at the initial 20.0.
     */
    public void setEpsilon(String eps_name){
        if(eps_name.equals("PVC/CPVC")){Epsilon_value = 0.0015;}
        else if(eps_name.equals("PEAD")){Epsilon_value = 0.0015;}
        else if(eps_name.equals("Cobre")){Epsilon_value = 0.0015;}
    }
    public double getEpsilon_value(){
        return Epsilon_value;
    }

    public void setValvula(String valvein){
        valvula=valvein;
    }
    public String getvalvula(){
        return valvula;
    }

    public void setNodebegin(String Node1_in){
        nodebegin=Node1_in;
    }
    public void setNodeend(String Node2_in){
        nodeend=Node2_in;
    }
    public String getNodebegin(){
        return nodebegin;
    }
    public String getNodeend(){
        return nodeend;
    }


    /**
     * Counts the pipes in the shared list whose id equals the given pipe's id. If the given pipe
     * is itself stored in the list, a unique id returns 1, not 0. An empty list returns 0.
     */
    public int checkPipename(Pipe pipeint) {
        String namep = pipeint.getPipeID(); //nombre de la tobería
        int namepduplicado=0;
        ListadoNodos Listado = ((ListadoNodos) getApplication()); //lista en clase global
        ArrayList<Pipe> listadummy4 = Listado.getListaPipes(); // arreglo lista de las tuberías

        int sizelista3 = listadummy4.size()-1;
        if (listadummy4.size() != 0) {
            for (int contadorlista2 = 0; contadorlista2 <= sizelista3; contadorlista2++) {
                String namep2=listadummy4.get(contadorlista2).getPipeID();
                if (namep2.equals(namep)) {
                    namepduplicado=namepduplicado+1;
                }
            }
        }
        return namepduplicado;
    }
    /**
     * A pipe counts only when both its start and its end match, so a pipe from A to B does not
     * match one from B to A.
     */
    public int checkdupnodos(Pipe pipe2int) {
        String inicio = pipe2int.getStartNode(); //nodo de inicio de la tobería
        String fin = pipe2int.getEndNode(); //nodo de fin de la tobería
        int nodosduplicados=0;
        ListadoNodos Listado = ((ListadoNodos) getApplication()); //lista en clase global
        ArrayList<Pipe> listadummy5 = Listado.getListaPipes(); // arreglo lista de las tuberías

        int sizelista4 = listadummy5.size()-1;
        if (listadummy5.size() != 0) {
            for (int contadorlista3 = 0; contadorlista3 <= sizelista4; contadorlista3++) {
                String iniciodummy=listadummy5.get(contadorlista3).getStartNode();
                String findummy=listadummy5.get(contadorlista3).getEndNode();
                if (iniciodummy.equals(inicio)&& findummy.equals(fin)) {
                    nodosduplicados=nodosduplicados+1;
                }
            }
        }
        return nodosduplicados;
    }
    /**
     * Counts the pipes that end at the same node as the given pipe, whatever their start node.
     */
    public int checkendnode(Pipe pipe2int) {
        String fin = pipe2int.getEndNode(); //nodo de fin de la tobería
        int endduplicado=0;
        ListadoNodos Listado = ((ListadoNodos) getApplication()); //lista en clase global
        ArrayList<Pipe> listadummy6 = Listado.getListaPipes(); // arreglo lista de las tuberías

        int sizelista5 = listadummy6.size()-1;
        if (listadummy6.size() != 0) {
            for (int contadorlista4 = 0; contadorlista4 <= sizelista5; contadorlista4++) {
                String findummy=listadummy6.get(contadorlista4).getEndNode();
                if (findummy.equals(fin)) {
                    endduplicado=endduplicado+1;
                }
            }
        }
        return endduplicado;
    }

    /**
     * Each call replaces valvulas with a new list of nine name and value pairs. The names must
     * equal the entries of R.array.valvulas for buscarV to find them; for example, "Gate 50% open"
     * gives 5.6 and "None" gives 0.0.
     */
    public void crearlistav(){
        valvulas = new ArrayList<Nombredoble>();

        dummyv0 = new Nombredoble();
        dummyv0.setNombre("Gate 100% open");
        dummyv0.setdoble(0.2);
        valvulas.add(dummyv0);

        dummyv1 = new Nombredoble();
        dummyv1.setNombre("Gate 75% open");
        dummyv1.setdoble(1.2);
        valvulas.add(dummyv1);

        dummyv2 = new Nombredoble();
        dummyv2.setNombre("Gate 50% open");
        dummyv2.setdoble(5.6);
        valvulas.add(dummyv2);
        dummyv3 = new Nombredoble();

        dummyv3.setNombre("Gate 25% open");
        dummyv3.setdoble(25.0);
        valvulas.add(dummyv3);

        dummyv4 = new Nombredoble();

        dummyv4.setNombre("Globe");
        dummyv4.setdoble(10.0);
        valvulas.add(dummyv4);

        dummyv5 = new Nombredoble();

        dummyv5.setNombre("Angle");
        dummyv5.setdoble(5.0);
        valvulas.add(dummyv5);

        dummyv6 = new Nombredoble();

        dummyv6.setNombre("Check");
        dummyv6.setdoble(5.0);
        valvulas.add(dummyv6);

        dummyv7 = new Nombredoble();
        dummyv7.setNombre("Butterfly");
        dummyv7.setdoble(0.5);
        valvulas.add(dummyv7);

        dummyv8 = new Nombredoble();
        dummyv8.setNombre("None");
        dummyv8.setdoble(0.0);
        valvulas.add(dummyv8);

    }

    /**
     * Requires crearlistav to have run, because valvulas is null before that. Returns the value of
     * the last entry whose name matches, so "Globe" gives 10.0. An unknown or null name gives 0.0.
     */
    public double buscarV(String nombreV){
        double v=0.0;

        int max4=valvulas.size();
        for (int count55=0;count55<=max4-1;count55++){
            String nombred=valvulas.get(count55).getNombre();
            if (nombred.equals(nombreV)){
                v=valvulas.get(count55).getdoble();
            }
        }
        return v;
    }



    //guardar el nombre del tubo seleccionado
    public void setnombre (String nom_in){
        nombrepipe=nom_in;
    }

    //para imprimir el tubo seleccionado
    public String getnombre(){
        return nombrepipe;
    }


    /**
     * Reads the pipe from the shared list by pipepos and recreates both spinner adapters on each
     * call. Restoring the selection depends on the stored material and valve strings exactly
     * matching entries in R.array.Materiales and R.array.valvulas.
     */
    public void refreshDataP(){
        ListadoNodos Listado = ((ListadoNodos)getApplication());
        EditText PipeId=findViewById(R.id.ETNewPipeID);
        EditText ETDiam=findViewById(R.id.ETNewDiam);

        PipeId.setText((Listado.getPipe(getpipepos()).getPipeID()));
        ETDiam.setText(String.valueOf(Listado.getPipe(getpipepos()).getDiameter()));


        adapter_spin=ArrayAdapter.createFromResource(this, R.array.Materiales,android.R.layout.simple_spinner_item);
        adapter_spin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_material.setAdapter(adapter_spin);

        pipematerial = (Listado.getPipe(getpipepos()).getMaterial());
        // ArrayAdapter.getPosition returns -1 when the stored material is not among the array
        // entries.
        int matpos=adapter_spin.getPosition(pipematerial);
        spin_material.setSelection(matpos);

        adapter_valvulas=ArrayAdapter.createFromResource(this, R.array.valvulas,android.R.layout.simple_spinner_item);
        adapter_valvulas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_valve.setAdapter(adapter_valvulas);

        currvalve = (Listado.getPipe(getpipepos()).getvalve());
        int valvepos=adapter_valvulas.getPosition(currvalve);
        spin_valve.setSelection(valvepos);

    }
    /**
     * crearlistav runs first because buscarV iterates over valvulas. The material and epsilon come
     * from the spinner-held fields, not from the pipe, so the pipe gets the material currently
     * shown. For example, diameter "0.05" with valve "Globe" results in setDiameter(0.05) and
     * setKv(10.0).
     */
    public void Updatepipe(View view) {
        crearlistav();
        EditText PipeId = findViewById(R.id.ETNewPipeID);
        EditText ETDiam = findViewById(R.id.ETNewDiam);

        ListadoNodos Listado = ((ListadoNodos) getApplication());

        //Si algo esta vacio
        if (PipeId.getText().toString().isEmpty() || ETDiam.getText().toString().isEmpty() || !doubleParseable(ETDiam.getText().toString())) {

            // Nothing is written if either field is empty or the diameter is not a number.
            Toast.makeText(getApplicationContext(), "Verificar datos", Toast.LENGTH_LONG).show();

        } else {
            String Pipe_Id = PipeId.getText().toString();
            double Diam_in = Double.parseDouble(ETDiam.getText().toString());

            String Mat_in=getEpsilon_name();
            double Mat_number=getEpsilon_value();

            double Kv_in=buscarV(getvalvula());

            // All six setters act on whatever object getPipe returns for pipepos, and each call
            // looks the pipe up again.
            Listado.getPipe(getpipepos()).setDiameter(Diam_in);
            Listado.getPipe(getpipepos()).setPipeID(Pipe_Id);
            Listado.getPipe(getpipepos()).setMaterial(Mat_in);
            Listado.getPipe(getpipepos()).setEpsilon(Mat_number);
            Listado.getPipe(getpipepos()).setKv(Kv_in);
            Listado.getPipe(getpipepos()).setvalve(getvalvula());

        }
    }  //Modificar tubería
}
