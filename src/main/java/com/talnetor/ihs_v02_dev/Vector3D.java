/*
 * Holds the vector from point 1 to point 2 and its length, all 0 until construirVector sets them;
 * (0,0,0) to (3,4,0) gives 3, 4, 0 and length 5.
 */
package com.talnetor.ihs_v02_dev;

public class Vector3D {

    double X,Y,Z,modulo;

    public Vector3D(){
    }

    public void construirVector(double x1,double y1,double z1,double x2,double y2,double z2){
        X=x2-x1;
        Y=y2-y1;
        Z=z2-z1;
        modulo=Math.pow((X*X+Y*Y+Z*Z),0.5);
    }

    public double getmodulo(){
        return modulo;
    }

    public double getX(){
        return X;
    }

    public double getY(){
        return Y;
    }

    public double getZ(){
        return Z;
    }

}
