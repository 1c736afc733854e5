package com.talnetor.ihs_v02_dev;

// JAVA CLASS FOR AN INTEGER PAIR
public class Parint {
    private int primero, segundo; // First and second value

    /**
     * This has a return type, so it is an ordinary method named Parint, not a constructor. Both
     * fields start at 0.
     */
    public void Parint() {

    }

    public void set1( int prim_ ) {
        primero = prim_; // Set first value
    }

    public void set2( int seg_ ) {
        segundo = seg_; // Set second value
    }

    public int get1() {
        return primero; // Get first value
    }

    public int get2() {
        return segundo; // Get second value
    }
}
