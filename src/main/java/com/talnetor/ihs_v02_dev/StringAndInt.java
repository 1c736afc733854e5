/*
 * Holds a settable name and number, which read back as an empty name and -999 until the setters
 * are called.
 */
package com.talnetor.ihs_v02_dev;

public class StringAndInt {

    private String Nombre ="";
    private int numero = -999;

    public StringAndInt(){
    }

    public void setNombre(String nombrein){
        Nombre = nombrein;
    }

    public void setnumero(int numin){
        numero = numin;
    }

    public String getNombre(){
        return Nombre;
    }

    public int getNumero(){
        return numero;
    }


}
