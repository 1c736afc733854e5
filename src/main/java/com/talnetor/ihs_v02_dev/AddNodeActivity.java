/*
 * Collects a node's ID, X/Y/Z coordinates and an optional fixture from the screen, and appends a
 * new Node to the shared node list kept by the ListadoNodos application object. onCreate fills the
 * fixture spinner from that object's fixtures, with "None" first. onItemSelected records the
 * chosen name in Globalmueble. CreateNode reads the text fields and that stored name and builds
 * the Node. It rejects the node if checkNodesduplicity finds an existing node at the same
 * coordinates or checkNodename finds the same ID. On success the node is added and the fields are
 * cleared, so several nodes can be entered without leaving the screen.
 */
package com.talnetor.ihs_v02_dev;

import android.annotation.SuppressLint;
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

public class AddNodeActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Spinner entries: "None" at index 0, then each fixture name from ListadoNodos in its own
     * order, filled once in onCreate.
     */
    private ArrayList<String> MueblesL=new ArrayList<String>();
    /**
     * Name last reported by onItemSelected; CreateNode compares it with "None", "FlushWC" and
     * "FlushUrinal".
     */
    private String Globalmueble;
    Spinner spinner;
    private AdView mAdView; //Banner

    int mueblescant;
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_node);


        int currentOrientation = getResources().getConfiguration().orientation;

        // Both branches request portrait, so the screen is locked to portrait whatever orientation
        // it was opened in.
        if(currentOrientation == Configuration.ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ListadoNodos Listado = ( ListadoNodos ) getApplication( );
        getSupportActionBar().setSubtitle("Add Node");




        TextView tfixture = findViewById(R.id.tvFixture);
        tfixture.setText("Fixture");


        MueblesL.add("None");

        // Copies indices 0 to cantMuebles()-1; with zero fixtures the loop body never runs and the
        // spinner offers only "None".
        for(int i=0;i<=Listado.cantMuebles()-1;i++)
        {
            MueblesL.add(Listado.getMueblearray(i));
        }

        spinner = findViewById(R.id.spinner_muebles);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, MueblesL);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        //Construit el ADView banner
        //get the AdView
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

// Start loading the ad in the background.
        mAdView.loadAd(adRequest);


    }


    /**
     * Builds and stores one node from the form. The defaults tipo -5, primo depth -99 and UM
     * -999.0 stay on nodes without a fixture. Choosing a fixture switches them to tipo 0, depth 0
     * and the fixture's UM from FindUMMuebles, which is used for both UM_in and UM_out. Example:
     * fixture "None" with X=1, Y=2, Z=0 yields a node with tipo -5 and UM -999.0.
     */
    public void CreateNode(View EditTextIDnode) {

        ListadoNodos Listado = ( ListadoNodos ) getApplication( );

        int tipoin=-5;//variable aux para el tipo de nodo.

        int prof_=-99;//variable auxiliar para el primer nodo.

        double UM_dummy=-999.0;//variable aux para los gastos.

        EditText IDNodeText = findViewById(R.id.IdNode);
        EditText XCoordin =  findViewById(R.id.ETXcoord);
        EditText YCoordin =  findViewById(R.id.ETYCoord);
        EditText ZCoordin =  findViewById(R.id.ETZCoord);

        // Emptiness is checked here. Text such as "-" or "." is refused where it is parsed below.
        if (!IDNodeText.getText().toString().isEmpty() && !XCoordin.getText().toString().isEmpty() && !YCoordin.getText().toString().isEmpty() && !ZCoordin.getText().toString().isEmpty())
        {

            // Read before parsing so the fixture choice applies to this node; the spinner is not
            // reset after a save, so consecutive nodes reuse the last selection.
            String MuebleNodo = getGlobalMueble();


            Node nodoaddnode = new Node();

            if(!MuebleNodo.equals("None"))
            {
                tipoin=0;

                    prof_=0;//es primo
                    UM_dummy=Listado.FindUMMuebles(MuebleNodo);

            }

            // A parse failure, for example X entered as "-", shows the message and returns before
            // anything is stored.
            double NodeXcoord, NodeYcoord, NodeZcoord;
            try {
                NodeXcoord=Double.parseDouble(XCoordin.getText().toString());
                NodeYcoord=Double.parseDouble(YCoordin.getText().toString());
                NodeZcoord=Double.parseDouble(ZCoordin.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(getApplicationContext(), "Verify data", Toast.LENGTH_LONG).show();
                return;
            }
            String NodeId=IDNodeText.getText().toString();



            // Only these two fixture names set CF to 1; every other node keeps whatever CF a new
            // Node starts with.
            if( MuebleNodo.equals("FlushWC")||MuebleNodo.equals("FlushUrinal"))
            {

                nodoaddnode.setCF(1);

            }


            nodoaddnode.setNodeID(NodeId);
            nodoaddnode.setXcoord(NodeXcoord);
            nodoaddnode.setYcoord(NodeYcoord);
            nodoaddnode.setZcoord(NodeZcoord);
            nodoaddnode.setTipo(tipoin);
            nodoaddnode.setPrimo_depth(prof_);
            nodoaddnode.setUM_in(UM_dummy);
            nodoaddnode.setUM_out(UM_dummy);
            nodoaddnode.setMueble(MuebleNodo);



            // Both checks run before either result is tested, so the coordinate check can show its
            // own per-match messages first. A coordinate clash is then reported in preference to a
            // name clash.
            int duplicado=checkNodesduplicity(nodoaddnode);
            int doblenombre=checkNodename(nodoaddnode);
            if (duplicado>0) {
                Toast.makeText(getApplicationContext(), "There is node duplicity, verify XYZ coordinates", Toast.LENGTH_LONG).show();

            } else if(doblenombre>0){
                Toast.makeText(getApplicationContext(), "Name duplicity, verify.", Toast.LENGTH_LONG).show();

            } else{
                Listado.AddNodeToList(nodoaddnode);
                Toast.makeText(getApplicationContext(), "Node created", Toast.LENGTH_LONG).show();

                // The fixture spinner keeps its selection while the text fields are emptied, which
                // readies the form for the next node.
                IDNodeText.setText("");
                XCoordin.setText("");
                YCoordin.setText("");
                ZCoordin.setText("");
            }


        } else {
            Toast.makeText(getApplicationContext(), "Verify data", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
        // Stores the label at the selected position; position 0 is "None".
        setGlobalmueble((String) parent.getItemAtPosition(i));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public String getGlobalMueble() {
        return Globalmueble;
    }

    public void setGlobalmueble(String mueblein) {
        Globalmueble = mueblein;
    }

    public void Cancel_function(View view) {

        finish();
    }



    /**
     * Counts stored nodes whose X, Y and Z all equal the new node's exactly, showing a message for
     * each match. The comparison is exact double equality: (1.0, 2.0, 0.0) matches an existing
     * (1.0, 2.0, 0.0) but not (1.0, 2.0001, 0.0). Returns 0 for an empty list.
     */
    public int checkNodesduplicity(Node nodeint)
    {
        //[0] is for x coord
        //[1] is for y coord
        //[2] is for z coord
        double[] coordinates=new double[10];
        coordinates[0]=nodeint.getNode_XCoord();
        coordinates[1]=nodeint.getNode_YCoord();
        coordinates[2]=nodeint.getNode_ZCoord();

        int duplicidad=0;

        ListadoNodos Listado = ( ListadoNodos ) getApplication( );
        ArrayList< Node > listadummy = Listado.getListaNodos( );

        int sizelista=listadummy.size()-1;

        if(listadummy.size()!=0) {
            for (int contadorlista = 0; contadorlista <= sizelista; contadorlista++) {
                double Xdummy=listadummy.get(contadorlista).getNode_XCoord();
                double Ydummy=listadummy.get(contadorlista).getNode_YCoord();
                double Zdummy=listadummy.get(contadorlista).getNode_ZCoord();
                if(Xdummy==coordinates[0] && Ydummy==coordinates[1] && Zdummy==coordinates[2])
                {
                    Toast.makeText(getApplicationContext(), "El nodo "+nodeint.getNodeID()+" tiene las mismas coordenadas XYZ que el nodo "+listadummy.get(contadorlista).getNodeID(), Toast.LENGTH_LONG).show();
                    duplicidad++;
                }


            }
        }

        return duplicidad;

    }



    /**
     * Shows the node's X, Y and Z as three separate long messages, one per coordinate, in that
     * order.
     */
    public void showcoordinates(Node in_node){
        double[] coordinate=new double[10];
        coordinate[0]=in_node.getNode_XCoord();
        coordinate[1]=in_node.getNode_YCoord();
        coordinate[2]=in_node.getNode_ZCoord();
        String[] inicio={"Coordenada X: ","Coordenada Y: ","Coordenada Z: "};
        for (int count1 = 0; count1 <= 2; count1++) {
            inicio[count1]=inicio[count1]+String.valueOf(coordinate[count1]);
        }
        Toast.makeText(getApplicationContext(), inicio[0], Toast.LENGTH_LONG).show();
        Toast.makeText(getApplicationContext(), inicio[1], Toast.LENGTH_LONG).show();
        Toast.makeText(getApplicationContext(), inicio[2], Toast.LENGTH_LONG).show();


    }


    /**
     * Counts stored nodes whose ID equals the new one using case-sensitive String.equals, so "N1"
     * and "n1" count as different. Returns 0 when the list is empty.
     */
    public int checkNodename(Node nodeint)
    {
        String name=nodeint.getNodeID();

        int nameduplicado=0;



        ListadoNodos Listado = ( ListadoNodos ) getApplication( );
        ArrayList< Node > listadummy3 = Listado.getListaNodos( );

        int sizelista2=listadummy3.size()-1;

        if(listadummy3.size()!=0) {
            for (int contadorlista2 = 0; contadorlista2 <= sizelista2; contadorlista2++) {
                String Namedummy=listadummy3.get(contadorlista2).getNodeID();

                if(Namedummy.equals(name))
                {
                    nameduplicado++;
                }

            }

        }

        return nameduplicado;

    }


}
