/*
 * Pairs a name with a double value. Until a setter runs, the name is null and the value is 0.0.
 */
package com.talnetor.ihs_v02_dev;

public class Nombredoble {
    private String Nombre;
    private double valordoble;

    // Write Name
    public void setNombre( String namein ) {
        Nombre = namein;
    }

    // Read Name
    public String getNombre () {
        return Nombre;
    }

    // Write Double
    public void setdoble( double doblein ) {
        valordoble = doblein;
    }

    // Read Double
    public double getdoble() {
        return valordoble;
    }

}
