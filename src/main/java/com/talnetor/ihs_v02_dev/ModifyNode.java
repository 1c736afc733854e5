/*
 * Lets the user pick a node from the application-wide node list held by ListadoNodos and edit its
 * id, its X, Y or Z coordinate, or its fixture. The spinner callbacks only record state in fields.
 * Picking a node stores its index and id and redraws the summary text. Picking a fixture or a
 * variable stores the chosen string. The button handlers changeNData and setNewFixture then read
 * those fields and write directly into the Node that ListadoNodos returns for the stored index.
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

/**
 * One listener object serves all three spinners, and onItemSelected tells them apart by the parent
 * view id.
 */
public class ModifyNode extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    Spinner spin_node;
    Spinner spin_fixture;
    Spinner spin_variables;
    String nombre;
    String strvariable;
    /**
     * Holds the index passed to ListadoNodos.getNode. It is taken from the node spinner position,
     * so the spinner adapter and getNode must follow the same order.
     */
    int nodepos;
    String mueble;
    String contentData;
    ArrayAdapter<CharSequence> adapter_variable;
    ArrayAdapter<CharSequence> adapter_fixture;
    private AdView mAdView;

    private ArrayList<Nombredoble> valvulas; //arreglo para manejar valvulas


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setSubtitle("Modify node data");

        //constraint de orientacion: se mantiene siempre en vertical
        int currentOrientation = getResources().getConfiguration().orientation;
        // Both branches request portrait, so the screen stays vertical whatever the starting
        // orientation is.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Mantener en vertical
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            // Mantener en vertical
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_modify_node);

        // The Application object is cast to ListadoNodos, which only works if that class is
        // declared as the app's application class; otherwise the cast throws ClassCastException.
        ListadoNodos Listado = ((ListadoNodos)getApplication());

        spin_node=findViewById(R.id.spinMNode);
        spin_fixture=findViewById(R.id.spinFixtureMN);
        spin_variables=findViewById(R.id.spinMNVariable);

        spin_node.setOnItemSelectedListener(this);
        spin_fixture.setOnItemSelectedListener(this);
        spin_variables.setOnItemSelectedListener(this);

        ArrayList<Node> listadummy=Listado.getListaNodos();

        ArrayAdapter<Node> adapternodebegin =
                new ArrayAdapter<Node> (this,R.layout.support_simple_spinner_dropdown_item, listadummy);
        adapternodebegin.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        // With a non-empty list, the spinner normally reports position 0 as selected after layout,
        // so nodepos and the summary are filled before the user taps anything.
        spin_node.setAdapter(adapternodebegin);

        adapter_fixture=ArrayAdapter.createFromResource(this, R.array.Muebles,android.R.layout.simple_spinner_item);
        adapter_fixture.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The fixture chosen here is only stored by setFixture; it reaches the node only when
        // setNewFixture runs.
        spin_fixture.setAdapter(adapter_fixture);

        adapter_variable=ArrayAdapter.createFromResource(this, R.array.NodeValues,android.R.layout.simple_spinner_item);
        adapter_variable.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The entries of R.array.NodeValues must match the literals tested in changeNData ("Node
        // Id", "Xcoord", "Ycoord", "Zcoord"); an entry that matches none of them updates nothing.
        spin_variables.setAdapter(adapter_variable);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void onResume(){
        super.onResume();
    }

    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {


        ListadoNodos Listado = ((ListadoNodos)getApplication());

        switch(parent.getId()){

            case R.id.spinMNode:
                Node nodedummy1 = Listado.getNode(pos);
                // The index is stored before refreshData runs because refreshData reads it back
                // through getnodepos.
                setnodepos(pos);
                String nombre=nodedummy1.getNodeID();
                setNombre(nombre);
                refreshData();
                break;

            case R.id.spinFixtureMN:

                String TXTFixture = (String) parent.getItemAtPosition(pos);

                setFixture(TXTFixture);
                break;

            case R.id.spinMNVariable:

                String TXT = (String) parent.getItemAtPosition(pos);

                setvariable(TXT);

                break;
            default:
                break;
        }

    }
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

    public void setFixture(String mueblein){
        mueble=mueblein;
    }
    public String getFixture(){
        return mueble;
    }

    public void setnodepos(int pos){
        nodepos=pos;
    }
    public int getnodepos(){
        return nodepos;
    }
    public void setNombre (String name){
        nombre=name;
    }
    public String getNombre(){
        return nombre;
    }

    /**
     * Looks the node up again for every line, so the text shows the values stored at the moment of
     * the call. changeNData does not call it, so an edited value appears the next time a node is
     * selected.
     */
    public void refreshData(){
        ListadoNodos Listado = ((ListadoNodos)getApplication());

        TextView TVNodedata=findViewById(R.id.tvNodeData);

        String TxtMaterial ="\tNode data: \n";
        TxtMaterial += "\tNode id: "+Listado.getNode(getnodepos()).getNodeID()+"\n";

        TxtMaterial += "\tX coord: "+Listado.getNode(getnodepos()).getNode_XCoord()+"\n";
        TxtMaterial += "\tY coord: "+Listado.getNode(getnodepos()).getNode_YCoord()+"\n";
        TxtMaterial += "\tZ coord: "+Listado.getNode(getnodepos()).getNode_ZCoord()+"\n";

        TxtMaterial += "\tFixture: "+Listado.getNode(getnodepos()).getMueble()+"\n";

        TVNodedata.setText(TxtMaterial);
        TVNodedata.setBackgroundColor(getResources().getColor(R.color.lightgray));
    }

    public void setvariable(String var_in){
        strvariable=var_in;
    }
    public String getVar(){
        return strvariable;
    }
    /**
     * Empty input shows a prompt and changes nothing. "Node Id" stores the raw text with no number
     * check. A coordinate needs text that Double.parseDouble accepts: "2.5" sets the coordinate to
     * 2.5, while "abc" keeps the old value and shows a warning.
     */
    public void changeNData(View view){
        ListadoNodos Listado = ((ListadoNodos)getApplication());
        EditText newValue = findViewById(R.id.editText2);
        if (newValue.getText().toString().isEmpty()){
            Toast.makeText(getBaseContext(), " Choose variable and set new value.", Toast.LENGTH_LONG).show();
        }
        else {
            if (getVar().equals("Node Id")) {
                Listado.getNode(getnodepos()).setNodeID(newValue.getText().toString());
            } else {
                // revisar que sea numero
                boolean valordoble = doubleParseable(newValue.getText().toString());
                if (getVar().equals("Xcoord")) {
                    if (valordoble) {
                        Listado.getNode(getnodepos()).setXcoord(Double.parseDouble(newValue.getText().toString()));
                        Toast.makeText(getBaseContext(), " Se actualiza " + getVar() + " para el nodo " + getNombre(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getBaseContext(), " Assign a valid number.", Toast.LENGTH_LONG).show();
                    }
                } else if (getVar().equals("Ycoord")) {
                    if (valordoble) {
                        Listado.getNode(getnodepos()).setYcoord(Double.parseDouble(newValue.getText().toString()));
                        Toast.makeText(getBaseContext(), " Se actualiza " + getVar() + " para el nodo " + getNombre(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getBaseContext(), " Assign a valid number.", Toast.LENGTH_LONG).show();
                    }
                } else if (getVar().equals("Zcoord")) {
                    if (valordoble) {
                        Listado.getNode(getnodepos()).setZcoord(Double.parseDouble(newValue.getText().toString()));
                        Toast.makeText(getBaseContext(), " Se actualiza " + getVar() + " para el nodo " + getNombre(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getBaseContext(), " Assign a valid number.", Toast.LENGTH_LONG).show();
                    }
                }
            }
            // The field is cleared after every non-empty attempt, including one rejected as not a
            // number.
            newValue.setText("");
        }

    }
    public void Back (View view){
        finish();
    }
    /**
     * Writes whatever the fixture spinner last reported into the node at nodepos, even if that
     * value equals the current one.
     */
    public void setNewFixture(View view){
        ListadoNodos Listado = ((ListadoNodos)getApplication());
        Listado.getNode(getnodepos()).setMueble(getFixture());
        Toast.makeText(getBaseContext(), " Se asigna el mueble" + getFixture() +" al nodo " + getNombre(), Toast.LENGTH_LONG).show();
    }
    /**
     * Double.parseDouble also accepts surrounding whitespace, exponent forms such as "1e3", and
     * "NaN" or "Infinity", so those strings count as parseable.
     */
    public boolean doubleParseable(String numero){
        boolean parseable = true;

        try {
            Double.parseDouble(numero);

        } catch (NumberFormatException e){
            parseable = false;
        }
        return parseable;
    }

}
