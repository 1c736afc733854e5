/*
 * Holds three independent doubles with plain getters and setters; each reads -99 until its setter
 * is called.
 */
package com.talnetor.ihs_v02_dev;

public class DoubleTriplet{

    private double first=-99;
    private double second=-99;
    private double third=-99;


    public void setFirst(double uno)
    {
        first=uno;
    }

    public void setSecond(double dos)
    {
        second=dos;
    }

    public void setThird(double tres)
    {
        third=tres;
    }

    public double getFirst()
    {
        return first;
    }

    public double getSecond()
    {
        return second;
    }

    public double getThird()
    {
        return third;
    }



}
