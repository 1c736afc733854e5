/*
 * Lets the user define a pipe between two existing nodes and adds it to the pipe list held by the
 * ListadoNodos application object. onCreate binds the start and end spinners to the shared node
 * list, and the material and valve spinners to string-array resources. onItemSelected, shared by
 * all four spinners, switches on the view id and stores the chosen start and end node IDs, the
 * material name with its roughness, and the valve name in fields. createpipe rebuilds the valve
 * table with crearlistav, reads the ID and diameter, and looks up the valve coefficient with
 * buscarV. It then runs three checks against existing pipes before adding the pipe and closing the
 * screen.
 */
package com.talnetor.ihs_v02_dev;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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

public class AddPipeActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * IDs of the nodes chosen in the start and end spinners, not the Node objects; createpipe
     * compares them to refuse a pipe from a node to itself.
     */
    private String nodebegin;
    private String nodeend;
    private String Epsilon_name;
    /**
     * Roughness stored on the pipe; it starts at 20 and only setEpsilon changes it.
     */
    private double Epsilon_value=20;
    private double Epsilon_value_meters;
    private String valvula;
    Spinner spinbegin;
    Spinner spinend;
    Spinner spin_material;
    Spinner spin_valve;
    ArrayAdapter<CharSequence>  adapter_spin;
    ArrayAdapter<CharSequence>  adapter_valvulas;
    /**
     * Entries of the valve table, replaced on each crearlistav call.
     */
    Nombredoble dummyv0;
    Nombredoble dummyv1;
    Nombredoble dummyv2;
    Nombredoble dummyv3;
    Nombredoble dummyv4;
    Nombredoble dummyv5;
    Nombredoble dummyv6;
    Nombredoble dummyv7;
    Nombredoble dummyv8;
    /**
     * Name and coefficient pairs searched by buscarV; null until crearlistav first runs, which
     * createpipe does before the lookup.
     */
    private ArrayList<Nombredoble> valvulas;
    private AdView mAdView; //Banner

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionbar = getSupportActionBar( );
        actionbar.setSubtitle("Add Pipe");


        int currentOrientation = getResources().getConfiguration().orientation;

        // Both branches request portrait, so the screen is locked to portrait whatever orientation
        // it was opened in.
        if(currentOrientation == Configuration.ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_add_pipe);

        final ListadoNodos Listado = ( ListadoNodos ) getApplication( );

        //encuentra y coloca en el spinner
        spinbegin= findViewById(R.id.spinnerbegin);

        spinend= findViewById(R.id.spinnerend);


        spin_material = findViewById(R.id.spinViewmaterial);

        spin_valve= findViewById(R.id.spinnervalv);

        spinbegin.setOnItemSelectedListener(this);
        spinend.setOnItemSelectedListener(this);
        spin_material.setOnItemSelectedListener(this);
        spin_valve.setOnItemSelectedListener(this);



        // Both node adapters wrap this same list, so spinner position i is index i in the node
        // list, which onItemSelected relies on when calling Listado.getNode(i). ArrayAdapter shows
        // each Node by its toString.
        final ArrayList< Node > listadummy = Listado.getListaNodos( );

        final ArrayAdapter<Node> adapternodebegin= new ArrayAdapter<Node>
                ( this,
                        R.layout.support_simple_spinner_dropdown_item, listadummy);
        adapternodebegin.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinbegin.setAdapter(adapternodebegin);

        final ArrayAdapter<Node> adapternodeend= new ArrayAdapter<Node>
                ( this,
                        R.layout.support_simple_spinner_dropdown_item, listadummy);
        adapternodeend.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinend.setAdapter(adapternodeend);



        //Materiales

        adapter_spin = ArrayAdapter.createFromResource(this,
                R.array.Materiales, android.R.layout.simple_spinner_item);
        adapter_spin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_material.setAdapter(adapter_spin);

        //valvulas
        adapter_valvulas = ArrayAdapter.createFromResource(this,
                R.array.valvulas, android.R.layout.simple_spinner_item);
        adapter_valvulas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_valve.setAdapter(adapter_valvulas);


        TextView MaterialTv = findViewById(R.id.tVMaterial);
        String TxtMaterial="Material &" +" \n"+"Roughness";
        MaterialTv.setText( TxtMaterial);

        TextView Diamdummy = findViewById(R.id.tvDiamPipeUnit);
        String DiamUnit="mm";
        Diamdummy.setText(DiamUnit);

        //Construit el ADView banner
        //get the AdView
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

// Start loading the ad in the background.
        mAdView.loadAd(adRequest);




    }

    /**
     * Checks run in this order: both fields non-empty, start differs from end, diameter parses,
     * then uniqueness of the name, of the start/end pair and of the end node. The first failing
     * check shows its message and nothing is stored. The diameter is taken as typed, in the unit
     * labelled mm.
     */
    public void createpipe(View EditTextIDPipe) {

        // Must come before buscarV, which reads the table this builds.
        crearlistav();
        EditText PipeId = findViewById(R.id.PipeIDText);
        EditText ETDiam =  findViewById(R.id.DiamText);

        final ListadoNodos Listado = ( ListadoNodos ) getApplication( );

        // Emptiness is checked here. Diameter text that is not a number is refused where it is
        // parsed below.
        if (!PipeId.getText().toString().isEmpty() && !ETDiam.getText().toString().isEmpty())
        {
            // revisar si los nodos no son iguales!!!!

            if(getNodebegin().equals(getNodeend()))
            {
                Toast.makeText(getBaseContext(), "El nodo de inicio es igual al nodo final. REVISAR NODOS", Toast.LENGTH_LONG).show();
            } else{
                Pipe pipeaddpipe = new Pipe();


                String Pipe_Id = PipeId.getText().toString();
                String Pipe_begin = getNodebegin();
                String Pipe_end = getNodeend();
                double Diam_in;
                try {
                    Diam_in = Double.parseDouble(ETDiam.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(), "Check data", Toast.LENGTH_LONG).show();
                    return;
                }
                String Mat_in;
                Mat_in=getEpsilon_name();

                double Mat_number=getEpsilon_value(); //Carga el roughness seteado en setEpsilon
                // A valve name not in the table, or none selected yet, gives a coefficient of 0,
                // the same as "None".
                double Kv_in = buscarV(getvalvula());



                pipeaddpipe.setDiameter(Diam_in);
                pipeaddpipe.setPipeID(Pipe_Id);
                pipeaddpipe.setStartNode(Pipe_begin);
                pipeaddpipe.setEndNode(Pipe_end);
                pipeaddpipe.setMaterial(Mat_in);
                pipeaddpipe.setEpsilon(Mat_number);
                pipeaddpipe.setKv(Kv_in);
                pipeaddpipe.setvalve(getvalvula());


                int nombrep=checkPipename(pipeaddpipe);
                int nodosdup=checkdupnodos(pipeaddpipe);
                int enddup=checkendnode(pipeaddpipe);

                // Any pipe with the same start and end also has the same end node, so nodosdup>0
                // implies enddup>0. The order of these branches makes the more specific
                // start-and-end message win.
                if (nombrep>0) {
                    Toast.makeText(getBaseContext(), "There is duplicity for the name " + Pipe_Id , Toast.LENGTH_LONG).show();

                } else if(nodosdup>0){
                    Toast.makeText(getApplicationContext(), "Another pipe has the same start and end nodes.", Toast.LENGTH_LONG).show();

                }else if(enddup>0){
                    Toast.makeText(getApplicationContext(), "Another pipe has the same end node. This version doesn't allow loops.", Toast.LENGTH_LONG).show();

                }else{
                    Toast.makeText(getBaseContext(), "Pipe created", Toast.LENGTH_LONG).show();
                    Listado.AddPipeToList(pipeaddpipe);

                    // Unlike the node screen, this activity closes after one successful pipe.
                    finish();
                }



            }



        } else{
            Toast.makeText(getApplicationContext(), "Check data", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

        ListadoNodos Listado = ( ListadoNodos ) getApplication( );

        // All four spinners share this listener; the view id picks which field to update.
        switch(parent.getId()){

            case R.id.spinViewmaterial:
                setEpsilon_name((String) parent.getItemAtPosition(i));
                // Roughness follows the material name; the label shows it with four decimal
                // places, so 0.0015 displays in full.
                setEpsilon(getEpsilon_name());


                TextView unitsdummy = findViewById( R.id.tvUnitsdim );
                String unitstext= String.format("%.4f",getEpsilon_value())  ;
                unitsdummy.setText( unitstext );


                break;

            case R.id.spinnerbegin:

                // Position i indexes the node list the adapter was built from; only the ID string
                // is kept.
                Node nodedummy1=Listado.getNode(i);
                String nombre1=nodedummy1.getNodeID();
                setNodebegin(nombre1);



                break;

            case R.id.spinnervalv:
                setValvula((String) parent.getItemAtPosition(i));
                break;

            case R.id.spinnerend:
                Node nodedummy2=Listado.getNode(i);
                String nombre2=nodedummy2.getNodeID();
                setNodeend(nombre2);
                break;


            default:
                break;

        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void setEpsilon_name(String epsilon_in)
    {
        Epsilon_name=epsilon_in;
    }

    public String getEpsilon_name()
    {
        return Epsilon_name;
    }




    /**
     * Maps three material names to a roughness of 0.0015. Any other name leaves Epsilon_value
     * unchanged, so it stays at 20 or at the value of the last recognised material.
     */
    public void setEpsilon(String eps_name)
    {
        if(eps_name.equals("PVC/CPVC")) {
            Epsilon_value =0.0015  ;
        } else if(eps_name.equals("PEAD")) {
            Epsilon_value=0.0015 ;
        }else if(eps_name.equals("Cobre")) {
            Epsilon_value=0.0015 ;

        }
    }

    public double getEpsilon_value()
    {
        return Epsilon_value;
    }


    public void setValvula(String valvein)
    {

        valvula = valvein;
    }

    public String getvalvula()
    {
        return valvula;
    }



    public void setNodebegin(String Node1_in)
    {
        nodebegin=  Node1_in;
    }

    public void setNodeend(String Node2_in)
    {
        nodeend=Node2_in;
    }

    public String getNodebegin()
    {
        return nodebegin;
    }

    public String getNodeend()
    {
        return nodeend;
    }


//To check for Pipe
    public int checkPipename(Pipe pipeint)
    {
        // Counts stored pipes whose ID equals this one, case-sensitively; an empty list gives 0.
        String namep=pipeint.getPipeID();


        int namepduplicado=0;



        ListadoNodos Listado = ( ListadoNodos ) getApplication( );
        ArrayList< Pipe > listadummy4 = Listado.getListaPipes( );

        int sizelista3=listadummy4.size()-1;

        if(listadummy4.size()!=0) {
            for (int contadorlista2 = 0; contadorlista2 <= sizelista3; contadorlista2++) {
                String Namedummy=listadummy4.get(contadorlista2).getPipeID();

                if(Namedummy.equals(namep))
                {
                    namepduplicado++;
                }

            }

        }

        return namepduplicado;

    }

    //revisar si hay tuberias con el mismo nodo de inicio y final
    public int checkdupnodos(Pipe pipe2int)
    {
        pipe2int.getPipeID();
        // Matches only pipes running in the same direction: an existing pipe from N1 to N2 matches
        // a new one from N1 to N2 but not one from N2 to N1.
        String inicio=pipe2int.getStartNode();
        String fin=pipe2int.getEndNode();

        int nodosduplicados=0;

        ListadoNodos Listado = ( ListadoNodos ) getApplication( );
        ArrayList< Pipe > listadummy5 = Listado.getListaPipes( );

        int sizelista4=listadummy5.size()-1;

        if(listadummy5.size()!=0) {

            for (int contadorlista3 = 0; contadorlista3 <= sizelista4; contadorlista3++) {
                String iniciodummy=listadummy5.get(contadorlista3).getStartNode();
                String findummy=listadummy5.get(contadorlista3).getEndNode();

                if(iniciodummy.equals(inicio) && findummy.equals(fin))
                {
                    nodosduplicados++;
                }

            }

        }

        return nodosduplicados;

    }

    //Check del nodo final
    //revisar si hay tuberias con el mismo nodo final
    public int checkendnode(Pipe pipe2int)
    {
        pipe2int.getPipeID();

        // Any stored pipe ending at the same node counts, so each node can be the end of at most
        // one pipe. Example: with P1 from N1 to N2 stored, a new pipe from N3 to N2 returns 1 and
        // is refused.
        String fin=pipe2int.getEndNode();

        int endduplicado=0;

        ListadoNodos Listado = ( ListadoNodos ) getApplication( );
        ArrayList< Pipe > listadummy6 = Listado.getListaPipes( );

        int sizelista5=listadummy6.size()-1;

        if(listadummy6.size()!=0) {

            for (int contadorlista4 = 0; contadorlista4 <= sizelista5; contadorlista4++) {

                String findummy=listadummy6.get(contadorlista4).getEndNode();

                if(findummy.equals(fin))
                {
                    endduplicado++;
                }

            }

        }

        return endduplicado;

    }

    /**
     * The names must match the R.array.valvulas entries exactly for buscarV to find them.
     */
    public void crearlistav()
    {
        // A fresh list each call, so repeated createpipe calls do not pile up duplicate entries.
        valvulas=new ArrayList<Nombredoble>();

        dummyv0 =new Nombredoble();
        dummyv0.setNombre("None");
        dummyv0.setdoble(0.0);
        valvulas.add(dummyv0);

        dummyv1=new Nombredoble();
        dummyv1.setNombre("Gate 100% open");
        dummyv1.setdoble(0.2);
        valvulas.add(dummyv1);

        dummyv2=new Nombredoble();
        dummyv2.setNombre("Gate 75% open");
        dummyv2.setdoble(1.2);
        valvulas.add(dummyv2);

        dummyv3=new Nombredoble();
        dummyv3.setNombre("Gate 50% open");
        dummyv3.setdoble(5.6);
        valvulas.add(dummyv3);

        dummyv4=new Nombredoble();
        dummyv4.setNombre("Gate 25% open");
        dummyv4.setdoble(25.0);
        valvulas.add(dummyv4);

        dummyv5=new Nombredoble();
        dummyv5.setNombre("Globe");
        dummyv5.setdoble(10.0);
        valvulas.add(dummyv5);

        dummyv6=new Nombredoble();
        dummyv6.setNombre("Check");
        dummyv6.setdoble(5.0);
        valvulas.add(dummyv6);

        dummyv7= new Nombredoble();
        dummyv7.setNombre("Butterfly");
        dummyv7.setdoble(0.5);
        valvulas.add(dummyv7);

        dummyv8=new Nombredoble();
        dummyv8.setNombre("Angle");
        dummyv8.setdoble(5.0);
        valvulas.add(dummyv8);


    }

    public double buscarV(String nombreV)
    {
        // Linear search over every entry; if a name appeared twice, the later entry's coefficient
        // would overwrite kv. Example: "Gate 50% open" returns 5.6, and a name not in the table
        // returns 0.
        double kv = 0;

        int max4= valvulas.size();
        for(int count55=0;count55<=max4-1;count55++){

            String nombred=valvulas.get(count55).getNombre();
            if(nombred.equals(nombreV))
            {
                kv=valvulas.get(count55).getdoble();

            }

        }
        return kv;
    }




}
