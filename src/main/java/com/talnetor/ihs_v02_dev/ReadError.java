/*
 * Shows each message that file reading stored in the shared project, one per line, on the common
 * error layout with a banner ad.
 */
package com.talnetor.ihs_v02_dev;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Lists the lines that readfile rejected, on the same layout as ErrorHojas.
 */
public class ReadError extends AppCompatActivity {
    private AdView mAdView; //Banner

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_hojas);
        getSupportActionBar().setSubtitle("File error");

        ListadoNodos Listado = ( ListadoNodos ) getApplication( );
        TextView texto = findViewById(R.id.Errorstext);

        String Texto = "";
        // A count of zero leaves the text empty.
        for (int k = 0; k <= Listado.cantErrores() - 1; k++) {
            Texto = Texto + Listado.getError(k) + "\n";
        }
        texto.setText(Texto);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
