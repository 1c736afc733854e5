package com.talnetor.ihs_v02_dev;

import android.util.Log;

/**
 * One pipe segment from startNode to endNode. It holds geometry, computed hydraulic results and
 * fitting loss coefficients. Every derived value is stored, so getters return whatever was last
 * computed or set.
 */
public class Pipe {
    // Declaracion de Variables
    private double Length; // Longitud de la tubería en [m]
    private String pipeID; // ID tubería
    private double epsilon; // Rugosidad absoluta tubería en [m]
    private double diameter; // Diametro tubería en [m]
    private double HLF; // Perdidas por friccion en la tubería en [m]
    private double Darcyf; // Factor de Darcy de la tubería
    private String startNode; // Nombre del nodo de partida
    private String endNode; // Nombre del nodo de fin
    private String Material; // Material de la tubería
    private double pressure_out; // Presión al final de la tubería
    private double pressure_in; // Presión al inicio de la tubería
    private double flow; // Caudal que transporta la tubería
    private double velocity; // Velocidad en la tubería
    private String leaf; // Nombre del nodo hijo
    private int rama; // Sección o rama de la hoja
    private double Hk; // Perdidas menores en la tubería
    private double UM_pipe; // Unidades de mueble atendidas por el tramo
    private String valve; // valvula conectada

    private double Ks;
    private double Ktee1;
    private double Ktee2;
    private double Kelbow;
    private double Kred;
    private double Hkelbow, Hktee1, Hktee2, Hkvalve, Hkexit, Hkred;


    private double Hv,Kv; // Carga de velocidad y coeficiente de la valvula

    // Constructor con variables iniciales
    public Pipe(){
        // -99 marks a value not yet set. leaf stays null until setLeaf is called, and the K
        // coefficients and fitting heads start at 0.0.
        Length = -99;
        pipeID = "";
        epsilon = -99;
        diameter = -99;
        HLF = -99;
        Darcyf = -99;
        startNode = "";
        endNode = "";
        Material = "";
        pressure_out = -99;
        pressure_in = -99;
        flow = -99;
        velocity = -99;
        rama = 0;
        Hk = 0;
        valve = "None";
    }// Termina Constructor

    // Funcion: Llenar la longitud de la tubería
    public void setLength(double long_in){
        Length = long_in;
    }

    // Funcion: Llenar ID de la tubería
    public void setPipeID( String ID_in ){
        pipeID = ID_in;
    }

    // Funcion: Llenar la rugosidad absoluta de la tubería
    public void setEpsilon( double epsilon_in ){
        epsilon = epsilon_in;
    }

    // Funcion: Llenar el diametro de la tubería
    public void setDiameter( double Diam_in ){
        diameter = Diam_in;
    }

    // Funcion: Llenar las perdidas por friccion de la tubería
    public void setHLF( double Lhl_in ){
        HLF = Lhl_in;
    }

    // Funcion: Llenar el factor de Darcy de la tubería
    public void setDarcyf( double fdarcy_in ){
        Darcyf = fdarcy_in;
    }

    // Funcion: Llenar el nombre del nodo de partida
    public void setStartNode( String Start_in ) {
        startNode = Start_in;
    }

    // Funcion: Llenar nombre del nodo de fin
    public void setEndNode( String End_in ) {
        endNode = End_in;
    }

    // Funcion: Llenar el Material de la tubería
    public void setMaterial( String Mat_in ){
        Material = Mat_in;
    }

    // Funcion: Llenar valor de la presión al final de la tubería
    public void setPressure_out( double p_out ){
        pressure_out = p_out;
    }

    // Funcion: Llenar valor de la presión al inicio de la tubería
    public void setPressure_in( double p_in ){
        pressure_in = p_in;
    }

    // Funcion: Llenar valor con el caudal que transporta la tubería
    public void setFlow( double flow_in ){
        flow = flow_in;
    }

    // Funcion: Llenar valor de la velocidad que tiene la tubería
    public void setVelocity( double vel_in ){
        velocity = vel_in;
    }

    // Funcion: Calcular valor de la velocidad que tiene la tubería
    public void calcVelocity(){
        double cross;
        cross = Math.PI*diameter*diameter/4;
        velocity = flow/cross;
    }

    // Funcion: Escribir la rama
    public void setrama( int ram ) {
        rama = ram;
    }

    // Funcion: Escribir las unidades de mueble atendidas por esta tubería
    public void setUM_pipe( double UMent ){
        UM_pipe = UMent;
    }

    // Funcion: Leer las unidades de mueble atendidas por esta tubería
    public double getUM_pipe(){
        return UM_pipe;
    }

    // Funcion: Obtener el numero de rama
    public int getRama( ){
        return rama;
    }

    // Funcion: Ingresar nombre del nodo hijo conectado
    public void setLeaf( String hoja_in ) {
        leaf = hoja_in;
    }

    // Funcion: Obtener nombre del nodo hijo conectado
    public String getLeaf() {
        return leaf;
    }

    // Funcion: Obtener la longitud de la tubería en [m]
    public double getLength(){
        return Length;
    }

    // Funcion: Obtener el pipeID
    public String getPipeID(){
        return pipeID;
    }

    // Funcion: Obtener la rugosidad absoluta de la tubería
    public double getEpsilon(){
        return epsilon;
    }

    // Funcion: Obtener el diametro de la tubería en [m]
    public double getDiameter() {
        return diameter;
    }

    // Funcion: Obtener las perdidas por friccion de la tubería
    public double getHLF() {
        return HLF;
    }

    // Funcion: Obtener el factor de Darcy de la tubería
    public double getDarcyf() {
        return Darcyf;
    }

    // Funcion: Obtener el Material de la tubería
    public String getMaterial() { return Material; }

    // Funcion: Obtener la presión al final de la tubería en [m]
    public double getPressure_out() {
        return pressure_out;
    }

    // Funcion: Obtener la presión al inicio de la tubería en [m]
    public double getPressure_in() {
        return pressure_in;
    }

    // Funcion: Obtener el flujo transportado por la tubería
    public double getFlow() { return flow; }

    // Funcion: Obtener la velocidad en la tubería
    public double getVelocity() {
        return velocity;
    }

    // Funcion: Obtener el nombre del nodo de partida
    public String getStartNode() { return startNode; }

    // Funcion: Obtener el nombre del nodo de fin
    public String getEndNode() { return endNode; }

    public void setKs(double Ksin){
        Ks=Ksin;
    }

    public double getKs(){
        return Ks;
    }

    public void setKtee1(double K1in){
        Ktee1=K1in;
    }
    public double getKtee1(){
        return Ktee1;
    }
    public void setKtee2(double K2in){
        Ktee2=K2in;
    }
    public double getKtee2(){
        return Ktee2;
    }
    public void setKelbow(double K3in){
        Kelbow=K3in;
    }
    public double getKelbow(){
        return Kelbow;
    }
    public void setKred(double K4in){
        Kred=K4in;
    }
    public double getKred(){
        return Kred;
    }

    // Velocity head and minor losses per fitting
    public void setHk(){
        Hv = velocity*velocity/19.62;
        // Hk always equals the sum of the six per-fitting heads computed below.
        Hk=Hv*(Kelbow+Ktee1+Kred+Ktee2+Kv+Ks);

        // The exit head uses Ks.
        Hkexit = Ks*Hv;
        Hkelbow = Kelbow*Hv;
        Hktee1 = Ktee1*Hv;
        Hktee2 = Ktee2*Hv;
        Hkred = Kred*Hv;
        Hkvalve = Kv*Hv;

        Log.i("Hay-foundK4Pipes", "Hv: "+ String.format("%.3f", Hv));
        Log.i("Hay-foundK4Pipes", "Kelbow: "+ String.format("%.3f", Kelbow));
        Log.i("Hay-foundK4Pipes", "Ktee1: "+ String.format("%.3f", Ktee1));
        Log.i("Hay-foundK4Pipes", "Ktee2: "+ String.format("%.3f", Ktee2));
        Log.i("Hay-foundK4Pipes", "Kv: "+ String.format("%.3f", Kv));
        Log.i("Hay-foundK4Pipes", "Ks: "+ String.format("%.3f", Ks));
        Log.i("Hay-foundK4Pipes", "Kred: "+ String.format("%.3f", Kred));
        Log.i("Hay-foundK4Pipes", "Hkelbow: "+ String.format("%.3f", Hkelbow));
        Log.i("Hay-foundK4Pipes", "Hktee1: "+ String.format("%.3f", Hktee1));
        Log.i("Hay-foundK4Pipes", "Hktee2: "+ String.format("%.3f", Hktee2));
        Log.i("Hay-foundK4Pipes", "Hkvalve: "+ String.format("%.3f", Hkvalve));
        Log.i("Hay-foundK4Pipes", "Hkexit: "+ String.format("%.3f", Hkexit));
        Log.i("Hay-foundK4Pipes", "Hkred: "+ String.format("%.3f", Hkred));
        Log.i("Hay-foundK4Pipes", "Hk: "+ String.format("%.3f", Hk));
    }

    public double getHkexit(){
        return Hkexit;
    }
    public double getHkelbow(){
        return Hkelbow;
    }
    public double getHktee1(){
        return Hktee1;
    }
    public double getHktee2(){
        return Hktee2;
    }
    public double getHkred(){
        return Hkred;
    }
    public double getHkvalve(){
        return Hkvalve;
    }
    public double getHk(){
        return Hk;
    }

    /**
     * Kv is independent of the valve name; setvalve leaves Kv unchanged.
     */
    public void setKv(double Kvin){
        Kv=Kvin;
    }
    public double getKv(){
        return Kv;
    }
    /**
     * Valid only after setHk has run; before that it reads 0.0.
     */
    public double getHv(){
        return Hv;
    }

    /**
     * Returns only the ID, so lists and adapters show pipeID, which is empty until setPipeID is
     * called.
     */
    @Override
    public String toString() {
        return pipeID;
    }

    public void setvalve(String valvula){
        valve = valvula;
    }
    public String getvalve(){
        return valve;
    }
}
