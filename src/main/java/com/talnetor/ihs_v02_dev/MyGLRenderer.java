/*
 * Draws a set of pipes as 3D line segments with OpenGL ES 2.0. settubos supplies the pipe and node
 * lists before the surface exists. onSurfaceCreated then calls buscarMax to find the node bounding
 * box and scale factor, looks up each pipe's two end nodes by ID with buscaNodo, and builds one
 * Line per pipe in ListaLineas, plus three axis lines. onSurfaceChanged builds the projection, and
 * onDrawFrame combines it with a fixed camera and a rotation by mAngle, which the view's touch
 * handler changes through setAngle. Lines are rebuilt only when a surface is created, so lists
 * handed over later appear only after the next surface creation.
 */
package com.talnetor.ihs_v02_dev;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyGLRenderer extends AppCompatActivity implements GLSurfaceView.Renderer {
    private static final String TAG = "MyGLRenderer";
    private Line mLine;
    private Line EjeX;
    private Line EjeY;
    private Line EjeZ;

    /**
     * Column-major 4x4 matrices in the layout android.opengl.Matrix uses; mMVPMatrix holds
     * projection times view, and mRotationMatrix holds the spin about GL y.
     */
    private final float[] mMVPMatrix = new float[16];
    private final float[] mProjectionMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    private final float[] mRotationMatrix = new float[16];

    /**
     * Rotation in degrees about the GL y axis; written through setAngle by MyGLView's touch
     * handler and read on every onDrawFrame.
     */
    private float mAngle;

    int tuberias;
    /**
     * settubos replaces both lists with the references it is given, so the caller and the renderer
     * share the same list objects.
     */
    private ArrayList<Pipe> Listadetubos = new ArrayList<>();
    private ArrayList<Node> Listadenodos = new ArrayList<>();
    /**
     * Built from Listadetubos in onSurfaceCreated, one line per pipe in the same order;
     * onDrawFrame draws them after the axes.
     */
    private ArrayList<Line> ListaLineas = new ArrayList<>();
    private ArrayList<Line> Ejes = new ArrayList<>();

    /**
     * Bounding box of all node coordinates, filled by buscarMax; Xorig, Yorig and Zorig hold its
     * per-axis extents (max minus min), not an origin point.
     */
    private float MaxX, MaxY, MaxZ;
    private float MinX, MinY, MinZ;
    private float Xorig, Yorig, Zorig;
    private float FS; // Factor de Escala;


    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Set the background frame color
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);


        int canttubos = Listadetubos.size();
        // A new surface gets its lines anew; those of an earlier surface are dropped.
        ListaLineas.clear();
        // Must run before the loop because it sets FS and the box minimum. Without it FS stays 0
        // and every pipe collapses to the origin.
        buscarMax();

        // Builds one line per pipe. A start or end ID that matches no node makes buscaNodo return
        // the list size, and the following get call then throws IndexOutOfBoundsException.
        for (int contar1 = 0; contar1 <= canttubos-1; contar1++) {

            Log.i(TAG, "Hay-En for para poblar lista de lineas, contar1: " + String.valueOf(contar1));

            Line LineaDummy = new Line();

            String nombre = Listadetubos.get(contar1).getPipeID();
            LineaDummy.setID(nombre);

            String inicio = Listadetubos.get(contar1).getStartNode();
            int pos1 = buscaNodo(inicio, Listadenodos);
            float X1 = (float) Listadenodos.get(pos1).getNode_XCoord();
            Log.i(TAG, "Hay-X1: " + String.valueOf(X1));
            float Y1 = (float) Listadenodos.get(pos1).getNode_YCoord();
            Log.i(TAG, "Hay-Y1: " + String.valueOf(Y1));
            float Z1 = (float) Listadenodos.get(pos1).getNode_ZCoord();
            Log.i(TAG, "Hay-Z1: " + String.valueOf(Z1));

            String fin = Listadetubos.get(contar1).getEndNode();
            int pos2 = buscaNodo(fin, Listadenodos);
            float X2 = (float) Listadenodos.get(pos2).getNode_XCoord();
            Log.i(TAG, "Hay-X2: " + String.valueOf(X2));
            float Y2 = (float) Listadenodos.get(pos2).getNode_YCoord();
            Log.i(TAG, "Hay-Y2: " + String.valueOf(Y2));
            float Z2 = (float) Listadenodos.get(pos2).getNode_ZCoord();
            Log.i(TAG, "Hay-Z2: " + String.valueOf(Z2));

            // Shifting by the box minimum and scaling puts every coordinate in 0..0.5, because FS
            // maps the largest extent to exactly 0.5.
            X1 = (X1-MinX)*FS;
            Y1 = (Y1-MinY)*FS;
            Z1 = (Z1-MinZ)*FS;
            X2 = (X2-MinX)*FS;
            Y2 = (Y2-MinY)*FS;
            Z2 = (Z2-MinZ)*FS;

            // Coordinates are taken from the box's lowest corner, and the model axes are
            // remapped: GL x = -X, GL y = -Z, GL z = Y. With FS 0.05 and the corner at the
            // origin, node (2, 3, 4) lands at (-0.1, -0.2, 0.15).
            LineaDummy.setCoords(-X1, -Z1, Y1, -X2, -Z2, Y2);

            LineaDummy.checkXYZ();

            ListaLineas.add(LineaDummy);

        }
        mLine = new Line();

        EjeX = new Line();
        EjeY = new Line();
        EjeZ = new Line();

        // The axis lines run from -1 to 1, past the model, which after the remap lies within
        // [-0.5, 0] on GL x and y and within [0, 0.5] on GL z.
        EjeX.setCoords(-1f, 0, 0, 1f, 0, 0);
        EjeY.setCoords(0, -1f, 0, 0, 1f, 0);
        EjeZ.setCoords(0, 0, -1f, 0, 0, 1f);

        EjeX.setColor(220f,220f, 220f, 1f);
        EjeY.setColor(220f,220f, 220f, 1f);
        EjeZ.setColor(220f,220f, 220f, 1f);

        mLine.setCoords(-0.5f, 0.5f, 0.0f, -0.5f, -0.5f, 0.5f);
        Log.i("OnSurfaceCreated", " Hay: " + String.valueOf(ListaLineas.size()) + " Lineas cargadas en la lista ");
        int contar33 = ListaLineas.size();
        for (int cuenta1 = 0; cuenta1 <= contar33-1; cuenta1++) {
            Log.i(TAG, "Hay-En for para revisar coordenadas, contar1: " + String.valueOf(cuenta1));
            ListaLineas.get(cuenta1).checkXYZ();


        }
    }

    /**
     * Runs on the GL thread. Because MyGLView uses RENDERMODE_WHEN_DIRTY, it draws after a
     * requestRender from a drag or after surface changes, not continuously.
     */
    public void onDrawFrame(GL10 unused) {
        // Allocated per frame; it receives projection × view × rotation, the single matrix passed
        // to every Line.draw.
        float[] scratch = new float[16];
        // Redraw background color
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Set the camera position (View matrix)
        Matrix.setLookAtM(mViewMatrix, 0, 1.75f, 1.75f, -2.5f, 0f, 0f, 0f, 0f, -1f, 0.0f);



        // Calculate the projection and view transformation
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);

        // Create a rotation transformation around the Y axis
        Matrix.setRotateM(mRotationMatrix, 0, mAngle, 0, 1.0f, 0f);

        // Combine the rotation matrix with the projection and camera view
        // Note that the mMVPMatrix factor *must be first* in order
        // for the matrix multiplication product to be correct.
        Matrix.multiplyMM(scratch, 0, mMVPMatrix, 0, mRotationMatrix, 0);

        // Draw the axes
        EjeX.draw(scratch);
        EjeY.draw(scratch);
        EjeZ.draw(scratch);

        int contarlineas = ListaLineas.size();
        Log.i("MyGLRendererOnDrawFrame", " Hay: " + String.valueOf(contarlineas) + " Lineas cargadas en la lista ");
        for (int cont2 = 0; cont2 <= contarlineas-1; cont2++) {

            ListaLineas.get(cont2).draw(scratch);
        }
    }
    /**
     * Called after surface creation and on every size change; it is the only writer of
     * mProjectionMatrix, which onDrawFrame reads.
     */
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);

        // Width over height keeps the image undistorted: a 1080×1920 portrait view gives 0.5625,
        // so the frustum spans -0.5625..0.5625 horizontally and -1..1 vertically at the near plane
        // of 3.
        float ratio = (float) width / height;

        // this projection matrix is applied to object coordinates
        // in the onDrawFrame() method
        Matrix.frustumM(mProjectionMatrix, 0, -ratio, ratio, -1, 1, 3, 7);
    }

    /**
     * glGetError returns one queued flag per call. The loop throws on the first flag, so only that
     * error is logged and any others stay queued.
     */
    public static void checkGlError(String glOperation) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, glOperation + ": glError " + error);
            throw new RuntimeException(glOperation + ": glError " + error);
        }
    }

    /**
     * Creates a shader of the given GLES20 type, attaches the source and compiles it, then returns
     * the handle; it needs a thread with a current GL context.
     */
    public static int loadShader(int type, String shaderCode){
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public float getAngle() {
        return mAngle;
    }

    /**
     * Takes degrees and does not wrap them, so the angle can grow past 360; setRotateM treats such
     * values as the same rotation.
     */
    public void setAngle(float angle) {
        mAngle = angle;
    }

    public void prueba(){
        Log.i(TAG, " Dentro de la funcion de prueba ");
    }

    /**
     * Only stores the references and logs their sizes. Lines are built from them in the next
     * onSurfaceCreated, so a call made after a surface exists shows nothing until a new surface is
     * created.
     */
    public void settubos(ArrayList<Pipe> tubosin, ArrayList<Node> nodosin){

        Listadetubos = tubosin;
        Listadenodos = nodosin;

        int tamano2 = Listadetubos.size();
        int tamano3 = Listadenodos.size();

        if((tamano2 > 0) & (tamano3 > 0))  {
            Log.i(TAG, " Hay: " + String.valueOf(tamano2)+ " tuberias > 0 ");
            Log.i(TAG, " Hay: " + String.valueOf(tamano3)+ " nodos > 0 " );
        }
        else{
            Log.i(TAG, " Hay: " + String.valueOf(tamano2)+ " tuberias < 0 ");
            Log.i(TAG, " Hay: " + String.valueOf(tamano3)+ " nodos < 0 " );
        }

    }

    /**
     * Linear search for the first node whose ID equals nom_search, so with duplicate IDs the
     * earliest wins. When nothing matches, the result is ListaNodos1.size(). Example: with IDs [A,
     * B, C], searching B gives 1 and searching D gives 3.
     */
    public int buscaNodo(String nom_search, ArrayList<Node> ListaNodos1){

        int z = 0;
        int tamano3 = ListaNodos1.size();
        while(z <= tamano3-1) {

            if (nom_search.equals(ListaNodos1.get(z).getNodeID())){
                break;
            }

            z = z + 1;

        }

        return z;
    }

    /**
     * Seeds the minimum and maximum from the first node, then widens them axis by axis with each
     * later node.
     */
    public void buscarMax(){

        int limite44 = Listadenodos.size();
        for (int conta22 = 0; conta22 <= limite44-1; conta22++) {


            float Xdummy = (float) Listadenodos.get(conta22).getNode_XCoord();
            float Ydummy = (float) Listadenodos.get(conta22).getNode_YCoord();
            float Zdummy = (float) Listadenodos.get(conta22).getNode_ZCoord();

            if(conta22==0){

                MaxX = Xdummy;
                MaxY = Ydummy;
                MaxZ = Zdummy;

                MinX = Xdummy;
                MinY = Ydummy;
                MinZ = Zdummy;

            }
            else{
                if (Xdummy > MaxX) {
                    MaxX = Xdummy;
                }

                if (Xdummy < MinX) {
                    MinX = Xdummy;
                }

                if (Ydummy > MaxY) {
                    MaxY = Ydummy;
                }

                if (Ydummy < MinY) {
                    MinY = Ydummy;
                }

                if (Zdummy > MaxZ) {
                    MaxZ = Zdummy;
                }

                    if (Zdummy < MinZ) {
                        MinZ = Zdummy;
                    }
                }
            }

        Log.i(TAG, " Hay- MaxX: " + String.valueOf(MaxX));
        Log.i(TAG, " Hay- MaxY: " + String.valueOf(MaxY));
        Log.i(TAG, " Hay- MaxZ: " + String.valueOf(MaxZ));

        Log.i(TAG, " Hay- MinX: " + String.valueOf(MinX));
        Log.i(TAG, " Hay- MinY: " + String.valueOf(MinY));
        Log.i(TAG, " Hay- MinZ: " + String.valueOf(MinZ));

        // Hay que ver el eje de mayor logitna geometrica
        Xorig = MaxX-MinX;
        Yorig = MaxY-MinY;
        Zorig = MaxZ-MinZ;

        // The longest extent sets one scale for all axes, so proportions are kept. Extents of 10,
        // 4 and 2 give mayor 10 and FS 0.05.
        float mayor = Xorig;

        if (Yorig > mayor) {
            mayor = Yorig;
        }
        if (Zorig > mayor) {
            mayor = Zorig;
        }

        Log.i(TAG, " Hay- Mayor: " + String.valueOf(mayor));

        // If the box has zero size on every axis, for example when all nodes sit at one point,
        // 0.5f/0 yields positive infinity in float arithmetic.
        FS = 0.5f/mayor;

        Log.i(TAG, " Hay- Mayor: " + String.valueOf(FS));

    }



}
