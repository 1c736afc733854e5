package com.talnetor.ihs_v02_dev;

import android.util.Log;

import java.util.ArrayList;

// Operations Class between vectors
public class Operaciones {
    private String ID;
    private ArrayList<Nombredoble> valvulas;

    Nombredoble dummyv0, dummyv1, dummyv2, dummyv3, dummyv4,dummyv5;
    Nombredoble dummyv6, dummyv7, dummyv8; // Declaración de dummy valves

    // Calculate angle between two vectors
    public double angulovectores(Vector3D vector1, Vector3D vector2){
        double angulo;
        double cosenoangulo;
        cosenoangulo = productopunto(vector1,vector2) / (vector1.getmodulo() * vector2.getmodulo());
        // Rounding can put parallel vectors just outside -1 to 1, where acos gives NaN.
        cosenoangulo = Math.max(-1.0, Math.min(1.0, cosenoangulo));
        // The dot product is computed a second time just for this log line.
        Log.i("Hay-Pruebavector"," El producto punto es: "+ String.valueOf(productopunto(vector1, vector2)));
        Log.i("Hay-Pruebavector"," El coseno de theta es: "+ String.valueOf(cosenoangulo));
        angulo = Math.toDegrees(Math.acos(cosenoangulo)); // Radians to degrees
        Log.i("Hay-Pruebavector"," El angulo calculado es: "+ String.valueOf(angulo));
        return angulo; // Return value
    }// End: calculate angle between two vectors

    // Dot Product
    public double productopunto(Vector3D vector1, Vector3D vector2){
        double resultado = vector1.getX()*vector2.getX()+vector1.getY()*vector2.getY()+vector1.getZ()*vector2.getZ();
        return resultado;
    }// End productopunto

    /**
     * poblarvalvulas must run first, or valvulas is null. The index must be 0 to 8.
     */
    public Nombredoble getvalve( int ubicacion ){ // Read element from valve list
        return valvulas.get(ubicacion);
    }

    // Create Valve list
    public void poblarvalvulas(){
        // Each call replaces the list. The insertion order below sets the index that getvalve
        // uses.
        valvulas = new ArrayList<Nombredoble>();
        // Dummy valve 0
        dummyv0 = new Nombredoble();
        dummyv0.setNombre("Compuerta 100% abierta");
        dummyv0.setdoble(0.2);
        valvulas.add(dummyv0); // Add element to valve list
        // Dummy valve 1
        dummyv1 = new Nombredoble();
        dummyv1.setNombre("Compuerta 75% abierta");
        dummyv1.setdoble(1.2);
        valvulas.add(dummyv1); // Add element to valve list
        // Dummy valve 2
        dummyv2 = new Nombredoble();
        dummyv2.setNombre("Compuerta 50% abierta");
        dummyv2.setdoble(5.6);
        valvulas.add(dummyv2); // Add element to valve list
        // Dummy valve 3
        dummyv3 = new Nombredoble();
        dummyv3.setNombre("Compuerta 25% abierta");
        dummyv3.setdoble(25.0);
        valvulas.add(dummyv3); // Add element to valve list
        // Dummy valve 4
        dummyv4 = new Nombredoble();
        dummyv4.setNombre("Globo");
        dummyv4.setdoble(10.0);
        valvulas.add(dummyv4); // Add element to valve list
        // Dummy valve 5
        dummyv5 = new Nombredoble();
        dummyv5.setNombre("Angular");
        dummyv5.setdoble(5.0);
        valvulas.add(dummyv5); // Add element to valve list
        // Dummy valve 6
        dummyv6 = new Nombredoble();
        dummyv6.setNombre("Check");
        dummyv6.setdoble(5.0);
        valvulas.add(dummyv6); // Add element to valve list
        // Dummy valve 7
        dummyv7 = new Nombredoble();
        dummyv7.setNombre("Mariposa");
        dummyv7.setdoble(0.5);
        valvulas.add(dummyv7); // Add element to valve list
        // Dummy valve 8
        dummyv8 = new Nombredoble();
        // "None" sits at index 8 and matches the default valve name in Pipe.
        dummyv8.setNombre("None");
        dummyv8.setdoble(0.0);
        valvulas.add(dummyv8); // Add element to valve list
        Log.i("Hay-Pruebavector"," Hay: "+ String.valueOf(valvulas.size())+" valvulas en la lista.");

    } // End method, Create valve list

} // End class, Operations
