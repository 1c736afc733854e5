/*
 * Builds an error report from the project held by the application object, then shows it with a
 * banner ad below. The report lists the orphan nodes under one heading and the orphan pipes under
 * another, one name per line, and ends with a note that the calculation was not done. It reuses
 * the layout of the leaf-node error screen.
 */
package com.talnetor.ihs_v02_dev;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Lists the orphan nodes and pipes that ListadoNodos.FindOrphans found, on the same layout as
 * ErrorHojas.
 */
public class GeometryError extends AppCompatActivity {
    private AdView mAdView; //Banner

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_hojas);
        getSupportActionBar().setSubtitle("Geometry error");

        // The application object holds the project that every screen shares, and AppStartTest
        // checks that it is a ListadoNodos.
        ListadoNodos Listado = ( ListadoNodos ) getApplication( );
        TextView texto = findViewById(R.id.Errorstext);

        String Texto = "Nodes without pipes:\n";
        // The index runs from 0 to count − 1, so zero orphans leaves only the heading.
        for (int num4 = 0; num4 <= Listado.nodoshuerfanos() - 1; num4++) {
            Texto = Texto + Listado.getOrphanN(num4) + "\n";
        }
        Texto = Texto + "Pipes whose start or end node does not exist:\n";
        for (int num5 = 0; num5 <= Listado.pipeshuerfanos() - 1; num5++) {
            Texto = Texto + Listado.getOrphanP(num5) + "\n";
        }
        Texto = Texto + "They are not joined to the system, so the calculation was not done. Verify data.";
        texto.setText(Texto);

        // The ad is requested after the text is set, so the report shows even if the ad fails to
        // load.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
