/*
 * Shows the network in an OpenGL view: onCreate takes the node and pipe lists from the shared
 * application object, logs the pipe count and hands both lists to a MyGLView that becomes the
 * whole screen. onPause and onResume are forwarded to that view, which a GLSurfaceView needs in
 * order to pause and restart its rendering thread.
 */
package com.talnetor.ihs_v02_dev;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Vista extends AppCompatActivity {
    private GLSurfaceView myView;
    private boolean rendererSet = false;
    private ArrayList<Pipe> ListaTubos;
    private ArrayList<Node> ListaNodos;
    private int cantidadtuberias;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //*** crea la VISTA ******
        getSupportActionBar().setSubtitle("Sketch View");
        // This layout is replaced by the GL view at the end of onCreate; the action bar subtitle
        // set above stays.
        setContentView(R.layout.activity_vista);

        //*** PASAR INFO con LISTADO ********************************************************
        ListadoNodos Listado = (ListadoNodos) getApplication();
        this.ListaNodos = Listado.getListaNodos();
        this.ListaTubos = Listado.getListaPipes();

        // The pipe count only chooses which log message is written; the view is built the same way
        // even when there are no pipes.
        this.cantidadtuberias =this.ListaTubos.size();
        if (this.cantidadtuberias > 0){
            Log.i("Vista"," Hay: " + String.valueOf(this.cantidadtuberias) + " tuberias > 0 ");
        }else{
            Log.i("Vista"," Hay: " + String.valueOf(this.cantidadtuberias) + " tuberias < 0 ");
        }
        myView = new MyGLView(this, ListaTubos, ListaNodos);
        setContentView(myView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // myView is set only in onCreate, which always runs before onPause and onResume.
        myView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        myView.onResume();
    }


}
