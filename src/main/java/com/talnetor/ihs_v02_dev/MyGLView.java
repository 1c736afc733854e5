/*
 * Shows the pipe network in a GLSurfaceView and turns drags into rotation. The constructor hands
 * the pipe and node lists to a new MyGLRenderer. Only if OpenGL ES 2.0 is available does it attach
 * the renderer in render-on-request mode; otherwise no renderer is set and rendererSet stays
 * false. onTouchEvent turns finger movement into an angle change on the renderer and requests one
 * redraw per move event.
 */
package com.talnetor.ihs_v02_dev;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

public class MyGLView extends GLSurfaceView {
    private ArrayList<Pipe> Listatubosmgl = new ArrayList<>();
    private ArrayList<Node> Listanodosmgl = new ArrayList<>();
    private boolean rendererSet = false;

    private final MyGLRenderer mRenderer;

    /**
     * Degrees of rotation per pixel of drag: 45/80 = 0.5625, so an 80-pixel drag turns the model
     * 45 degrees.
     */
    private final float TOUCH_SCALE_FACTOR = 45.0f / 80;
    /**
     * Last touch position, updated on every event, so each move is measured from the previous
     * event, starting from the initial down.
     */
    private float mPreviousX;
    private float mPreviousY;




    public MyGLView(Context context, ArrayList<Pipe> listatubos, ArrayList<Node> listanodos) {
        super(context);

        Listatubosmgl = listatubos;
        Listanodosmgl = listanodos;

        int tamano = Listatubosmgl.size();
        int tamanonodos = Listanodosmgl.size();

        if((tamano > 0) & (tamanonodos > 0))  {
            Log.i("MyGLView", " Hay: " + String.valueOf(tamano)+ " tuberias > 0 ");
            Log.i("MyGLView", " Hay: " + String.valueOf(tamanonodos)+ " nodos > 0 " );
        }
        else{
            Log.i("MyGLView", " Hay: " + String.valueOf(tamano)+ " tuberias < 0 ");
            Log.i("MyGLView", " Hay: " + String.valueOf(tamanonodos)+ " nodos < 0 " );
        }

        //Renderer Personalizado
        mRenderer = new MyGLRenderer();

        mRenderer.prueba();
        // Done before the renderer is attached, so the lists are already in place when
        // onSurfaceCreated builds lines from them.
        mRenderer.settubos(Listatubosmgl, Listanodosmgl);

        // Check if the system supports OpenGL ES 2.0.
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final int Version = 0x00020000;
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // 0x00020000 encodes GLES 2.0, with the major version in the upper 16 bits. The second
        // clause also accepts builds whose fingerprint or model matches these emulator markers.
        final boolean supportsEs2 = (configurationInfo.reqGlEsVersion >= Version) ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                        && (Build.FINGERPRINT.startsWith("generic")
                        || Build.FINGERPRINT.startsWith("unknown")
                        || Build.MODEL.contains("google_sdk")
                        || Build.MODEL.contains("Emulator")
                        || Build.MODEL.contains("Android SDK built for x86")));

        if (supportsEs2) {
            // Request an OpenGL ES 2.0 compatible context.
            setEGLContextClientVersion(2);

            // Set the Renderer for drawing on the GLSurfaceView
            setRenderer(mRenderer);

            rendererSet = true;
            // GLSurfaceView requires setEGLContextClientVersion before setRenderer and
            // setRenderMode after it. WHEN_DIRTY draws only on requestRender or surface changes.
            setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // MotionEvent reports input details from the touch screen
        // and other input controls. In this case, you are only
        // interested in events where the touch position changed.

        float x = e.getX();
        float y = e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:

                float dx = x - mPreviousX;
                float dy = y - mPreviousY;

                // reverse direction of rotation below the mid-line
                if (y > getHeight() / 2) {
                    dx = dx * -1 ;
                }

                // reverse direction of rotation to left of the mid-line
                if (x < getWidth() / 2) {
                    dy = dy * -1 ;
                }

                // A read-modify-write on the UI thread, while the GL thread reads mAngle in
                // onDrawFrame.
                mRenderer.setAngle(
                        mRenderer.getAngle() +
                                ((dx + dy) * TOUCH_SCALE_FACTOR));
                requestRender();
        }

        mPreviousX = x;
        mPreviousY = y;
        // Returns true for every action, so the view consumes the gesture and keeps receiving its
        // move events.
        return true;
    }

    /**
     * Replaces only this view's reference; the renderer keeps the list given to the constructor.
     */
    public void setListaTubos(ArrayList<Pipe> tubos){
        Listatubosmgl = tubos;
    }

    public ArrayList<Pipe> getListatubosmgl() {
        return Listatubosmgl;
    }

}
