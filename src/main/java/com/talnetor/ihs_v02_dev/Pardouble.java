package com.talnetor.ihs_v02_dev;

/**
 * Mutable pair of doubles. Both values read 0.0 until set.
 */
public class Pardouble {
    private double primero, segundo; // First, second double

    public void set1( double prim_ ) {
        primero = prim_; // Write first element
    }

    public void set2( double seg_ ) {
        segundo = seg_; // Write second element
    }

    public double get1() {
        return primero; // Read first element
    }

    public double get2() {
        return segundo; // Read second element
    }
}
