/*
 * Lets the user pick one node in a spinner and delete it from the application-wide node list.
 * onCreate copies the nodes into a local list that backs the spinner, onItemSelected stores the
 * chosen node's ID in nombrenode, and removeNode looks that ID up in the shared list, erases the
 * node at the found position and closes the activity. removeNode therefore works on whatever
 * selection was last reported; the local list still holds the removed node, and the activity
 * finishes straight after the erase.
 */
package com.talnetor.ihs_v02_dev;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class RemoveNode extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private AdView mAdView;

    /**
     * Holds the same Node objects as the shared list, in the same order, so a spinner position is
     * also an index here.
     */
    ArrayList<Node> lista_Nodos = new ArrayList<Node>();
    private String nombrenode;
    int posi;
    Spinner spinNode2Remove;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_node);
        getSupportActionBar().setSubtitle("Remove Node");

        TextView tvDelete = findViewById(R.id.tvRemoveNode);
        tvDelete.setText("Node");

        ListadoNodos Listado = (ListadoNodos) getApplication();
        int i = Listado.tamaño();
        // Copies indices 0 through tamaño()-1; with no nodes the spinner stays empty and no
        // selection is ever reported.
        for (int k = 0; k<=(i-1); k++){
            lista_Nodos.add(Listado.getNode(k));
        }


        spinNode2Remove = findViewById(R.id.spinMNode);
        // ArrayAdapter labels each item with the node's toString().
        ArrayAdapter<Node> adapter = new ArrayAdapter<Node>(this, R.layout.support_simple_spinner_dropdown_item, lista_Nodos);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinNode2Remove.setAdapter(adapter);
        spinNode2Remove.setOnItemSelectedListener(this);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void setnombre(String nom_in){
        nombrenode = nom_in;
    }

    public String getnombre(){
        return nombrenode;
    }

    /**
     * Public with a single View parameter, the signature a layout's android:onClick handler must
     * have.
     */
    public void removeNode(View view){
        String texto = getnombre();
        ListadoNodos Listado = (ListadoNodos) getApplication();
        int posnodo = Listado.searchNodeinlist(texto);

        Log.i("Hay-RemoveNode", "La lista de nodos tenía " + String.valueOf(Listado.tamaño()) + " elementos.");
        Listado.eraseNode(posnodo);
        Log.i("Hay-RemoveNode", "Ahora tiene " + String.valueOf(Listado.tamaño()) + " elementos.");

        // getnombre() still returns the erased node's ID, because erasing does not touch
        // nombrenode.
        Toast.makeText(getBaseContext(), "El nodo borrado es: " + getnombre(), Toast.LENGTH_LONG).show();

        finish(); // IMPORTANTE para cerrar la Activity..
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // i is the spinner position, which matches the index in lista_Nodos because the adapter
        // was built from that list.
        String name = lista_Nodos.get(i).getNodeID();
        setnombre(name);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }


}
