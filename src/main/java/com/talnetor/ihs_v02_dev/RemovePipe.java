/*
 * Lets the user pick one pipe in a spinner and delete it from the application-wide pipe list that
 * PipesTable also reads. onCreate copies the pipes into tuberias, which backs the spinner;
 * onItemSelected stores the chosen pipe's ID in nombrepipe, and removePipe searches the shared
 * list for that ID, erases the pipe at that position, shows a toast and finishes. The erase uses
 * whichever selection was last reported, and tuberias still holds the erased pipe after it.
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

public class RemovePipe extends AppCompatActivity implements AdapterView.OnItemSelectedListener {



    private AdView mAdView;

    /**
     * Holds the same Pipe objects as the shared list in the same order, so a spinner position
     * indexes it directly.
     */
    ArrayList<Pipe> tuberias = new ArrayList<Pipe>();
    private String nombrepipe;
    int posi;
    Spinner spinPipe2Remove;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setSubtitle("Remove Pipe");
        setContentView(R.layout.activity_remove_pipe);

        TextView tvDelete = findViewById(R.id.tvRemovePipe);
        tvDelete.setText("Pipe");

        ListadoNodos Listado = (ListadoNodos) getApplication();
        int i = Listado.tamañopipes();

        // Copies indices 0 through tamañopipes()-1; with no pipes the spinner is empty and
        // nombrepipe is never set.
        for (int k = 0; k<=(i-1); k++){
            tuberias.add(Listado.getPipe(k));
        }


        spinPipe2Remove = findViewById(R.id.spinRPipe);

        // The adapter labels each entry with the pipe's toString().
        ArrayAdapter<Pipe> adapter = new ArrayAdapter<Pipe>(this, R.layout.support_simple_spinner_dropdown_item, tuberias);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinPipe2Remove.setAdapter(adapter);
        spinPipe2Remove.setOnItemSelectedListener(this);

        //*** G Ads
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void setnombre(String nom_in){
        nombrepipe = nom_in;
    }

    public String getnombre(){
        return nombrepipe;
    }

    /**
     * Public with a single View parameter, the form a layout's android:onClick handler needs.
     */
    public void removePipe(View view){
        String texto = getnombre();

        ListadoNodos Listado = (ListadoNodos) getApplication();

        int postuberia = Listado.searchPipeinlist(texto);

        // Logging the size before and after the erase shows in the log whether a pipe was actually
        // removed.
        Log.i("Hay-RemovePipe", "La lista de tuberías tenía " + String.valueOf(Listado.tamañopipes()) + " elementos.");

        Listado.erasePipe(postuberia);
        Log.i("Hay-RemovePipe", "Ahora tiene " + String.valueOf(Listado.tamañopipes()) + " elementos.");

        // nombrepipe is left untouched by the erase, so the toast names the removed pipe.
        Toast.makeText(getBaseContext(), "La tubería borrada es: " + getnombre(), Toast.LENGTH_LONG).show();

        finish();
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l){
        // i indexes tuberias, the list the adapter was built from.
        String name = tuberias.get(i).getPipeID();
        setnombre(name);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView){
    }


}
