package com.talnetor.ihs_v02_dev;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Lists the end nodes ListadoNodos reports as having no fixture, or "No errors." when that count
 * is zero.
 */
public class ErrorHojas extends AppCompatActivity {
    private AdView mAdView; //Banner

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_hojas);

        ActionBar actionbar = getSupportActionBar( );
        actionbar.setSubtitle("Node's error");


        //obtiene las puntas, si es que hay
        ListadoNodos Listado = ( ListadoNodos ) getApplication( );

        TextView texto = findViewById(R.id.Errorstext);
        int puntas=Listado.getPuntas();

        if(puntas==0){
            String Texto="No errors.";
            texto.setText(Texto);
        }
        else{

            String Texto= "The nodes: ";



            // Each name is followed by a newline, so the closing sentence starts on its own line.
            for(int num4=0;num4<=puntas-1;num4++){
                //agrega al texto el nombre de cada punta
                Texto=Texto+Listado.getpuntaname(num4)+"\n";

            }

            Texto=Texto+"are end nodes of the system and has no fixtured defined to them. \n Is that correct? Flow to them is zero. Verify data. File not loaded.";

            texto.setText(Texto);	        }


        //Construit el ADView banner
        //get the AdView
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

// Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }
}
