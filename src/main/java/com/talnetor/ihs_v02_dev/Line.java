/*
 * Keeps one segment's two 3D ends in a direct float buffer and draws them with a two-shader
 * program. That program transforms each end by a model-view-projection matrix and fills the line
 * with one uniform colour. The constructor allocates the buffer and links the program. setCoords
 * rewrites the ends in place, setColor replaces the colour, and draw binds both and issues a
 * two-vertex GL_LINES call. checkXYZ logs the ends under the name given by setID.
 */
package com.talnetor.ihs_v02_dev;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One segment of the sketch, drawn with OpenGL ES 2.0 as GL_LINES between its two points. Must be
 * made on the GL thread, because the constructor compiles its shaders.
 */
public class Line {
    private static final String TAG = "Line";

    private final String vertexShaderCode =
            "uniform mat4 uMVPMatrix;" +
            "attribute vec4 vPosition;" +
            "void main() {" +
            "  gl_Position = uMVPMatrix * vPosition;" +
            "}";

    private final String fragmentShaderCode =
            "precision mediump float;" +
            "uniform vec4 vColor;" +
            "void main() {" +
            "  gl_FragColor = vColor;" +
            "}";

    static final int COORDS_PER_VERTEX = 3;
    private final int vertexCount = 2;
    private final int vertexStride = COORDS_PER_VERTEX * 4; // 4 bytes per float

    private final FloatBuffer VertexBuffer;
    private final int mProgram;

    private String ID = "";
    private float[] LineCoords = new float[6];
    // Pipes keep this light blue; the renderer gives the axes their own colour.
    private float[] color = {0.2f, 0.6f, 1.0f, 1.0f};

    public Line() {
        // Six floats of 4 bytes each make 24 bytes. Native byte order lets GL read the floats as
        // they were written.
        ByteBuffer bb = ByteBuffer.allocateDirect(LineCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        VertexBuffer = bb.asFloatBuffer();
        // The buffer holds zeros until setCoords gives real ends.
        VertexBuffer.put(LineCoords);
        // Rewinding to 0 makes draw hand GL the buffer from its first float.
        VertexBuffer.position(0);

        int vertexShader = MyGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = MyGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);
    }

    public void setID(String nombre) {
        ID = nombre;
    }

    public void setCoords(float x1, float y1, float z1, float x2, float y2, float z2) {
        // A fresh six-float array is copied into the same buffer, so the buffer's capacity never
        // changes. put writes from position 0 because every earlier write rewound it there.
        LineCoords = new float[]{x1, y1, z1, x2, y2, z2};
        VertexBuffer.put(LineCoords);
        VertexBuffer.position(0);
    }

    public void setColor(float red, float green, float blue, float alpha) {
        color = new float[]{red, green, blue, alpha};
    }

    /**
     * Logs the two ends, for example "P1: (-0.1, -0.2, 0.15) to (0.0, 0.0, 0.0)".
     */
    public void checkXYZ() {
        Log.i(TAG, ID + ": (" + LineCoords[0] + ", " + LineCoords[1] + ", " + LineCoords[2] + ") to ("
                + LineCoords[3] + ", " + LineCoords[4] + ", " + LineCoords[5] + ")");
    }

    public void draw(float[] mvpMatrix) {
        GLES20.glUseProgram(mProgram);

        // Handles are looked up again on each draw rather than cached from the constructor.
        int mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false,
                vertexStride, VertexBuffer);

        int mColorHandle = GLES20.glGetUniformLocation(mProgram, "vColor");
        // The colour is sent on every draw, so a setColor call takes effect on the next frame.
        GLES20.glUniform4fv(mColorHandle, 1, color, 0);

        int mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        MyGLRenderer.checkGlError("glGetUniformLocation");
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);
        MyGLRenderer.checkGlError("glUniformMatrix4fv");

        // Under GL_LINES, two vertices make exactly one segment.
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, vertexCount);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
    }
}
