/*
 * Holds one node of the network as a Serializable record: its ID, 3D coordinates, type, flow and
 * pressure values, parent and child names, and the IDs of the pipes attached to it. Children are
 * kept as names in three per-side lists (right, left, third) plus Allchilds. Adding a left or
 * third child also appends it to Allchilds, while adding a right child does not. Unset numeric
 * values start at -99 and coordinates at 1. MyGLRenderer reads the coordinates and matches nodes
 * to pipe ends by nodeID.
 */
package com.talnetor.ihs_v02_dev;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Node implements Serializable {

    private List<String> Childsright = new ArrayList<>();
    private List<String> Childsleft = new ArrayList<>();
    private List<String> Childsthird = new ArrayList<>();
    /**
     * Fixed values -1, -2 and -3, read through getchildsind; an index outside 0..2 throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] Childsind = {-1,-2,-3};

    /**
     * All strings start empty except Mueble, which starts as "None".
     */
    private String nodeID = "", rightChild = "", leftChild = "", thirdChild="", parent = "", Mueble = "None";

    /**
     * -99 marks tipo and primo_depth as not yet set; themajor, CF and AlturaNodo start at 0, the
     * default for int fields.
     */
    private int tipo = -99, primo_depth = -99, themajor, CF,  AlturaNodo; // tipo: 0 = Hoja
    /**
     * Coordinates default to 1, so a node never given coordinates sits at (1, 1, 1) in
     * MyGLRenderer's bounding box.
     */
    private double UM_in = -99, UM_out = -99, Node_XCoord = 1, Node_YCoord = 1, Node_ZCoord = 1, presion = -99, flow;
    private ArrayList<String> Allchilds = new ArrayList<>();
    private ArrayList<String> Pipescon = new ArrayList<>();

    /**
     * Sets tipo to 0 only for a non-empty argument; an empty string leaves tipo unchanged, and
     * null throws NullPointerException.
     */
    public void setLeaf(String M_in){
        if (!(M_in.equals(""))){
            setTipo(0);
        }
    }

    public void setMueble(String Mueble_in){
        Mueble = Mueble_in;
    }

    public void setNodeID(String NodeID_in){
        nodeID = NodeID_in;
    }

    public void setXcoord(double Xcoord_in) { Node_XCoord = Xcoord_in;}

    public void setYcoord(double Ycoord_in) { Node_YCoord = Ycoord_in; }

    public void setZcoord(double Zcoord_in) { Node_ZCoord = Zcoord_in; }

    public void setTipo(int Tipoin){ tipo = Tipoin; }

    public void setUM_in(double UMent) {UM_in = UMent;}

    public void setUM_out(double UMsal) {UM_out = UMsal;}

    public void setPrimo_depth(int prof) { primo_depth = prof; }

    public void setRightChild(String rchild_in) { rightChild = rchild_in; }

    public void setLeftChild(String lchild_in) { leftChild = lchild_in; }

    public void setThirdChild(String tchild_in) { thirdChild = tchild_in; }

    public void setParent(String par_in) { parent = par_in; }

    public void setPresion(double P_in){ presion = P_in; }

    public void setMajor(int who){ themajor = who; }

    public int getMajor(){return themajor;}

    public void setCF(int CF_in){ CF = CF_in; }

    public int getCF(){ return CF; }

    /**
     * Adds to Childsright only, so a right child counts in getrightChildsnumber but not in
     * familysize or getChildsList.
     */
    public void addrightChildtolist(String Childname1){
        Childsright.add(Childname1);
    }

    public String getChildfromright(int i){return Childsright.get(i);}

    public int getrightChildsnumber(){return Childsright.size();}

    /**
     * Empties only Allchilds; the three per-side lists keep their entries, whereas limpiarfamilia
     * clears all four.
     */
    public void clearchilds(){
        Allchilds.clear();
    }

    public int familysize(){return Allchilds.size();}

    public void addpipe(String pipe){Pipescon.add(pipe);}

    public int familypipes(){return Pipescon.size();}

    public String getpiperelated(int k){return Pipescon.get(k);}

    /**
     * Both this getter and getChildsList return the internal list itself, so changes made by the
     * caller alter this node's data.
     */
    public ArrayList<String> getpipeslist(){return Pipescon;}

    public ArrayList<String> getChildsList(){return Allchilds;}

    public void add2allchilds(String Childname2){Allchilds.add(Childname2);}

    public String getdescendant(int k){return Allchilds.get(k);}

    public void addleftChildtolist(String Childname3){
        Childsleft.add(Childname3);
        Allchilds.add(Childname3);
    }

    public String getChildfromleft(int i){return Childsleft.get(i);}

    public int getleftChildsnumber(){return Childsleft.size();}

    public void addthirdChildtolist(String Childname4){
        Childsthird.add(Childname4);
        Allchilds.add(Childname4);
    }

    public String getChildfromthird(int i){return Childsthird.get(i);}

    public int getthirdChildsnumber(){return Childsthird.size();}

    public double getPresion(){ return presion;  }

    public int getPrimo_depth() { return primo_depth; }

    public String getMueble(){ return Mueble; }

    public String getParent(){ return parent; }

    public double getUM_in() {return UM_in;}

    public double getUM_out() {return UM_out;}

    public String getNodeID(){ return nodeID; }

    public int getTipo(){ return tipo; }

    public double getNode_XCoord() {return Node_XCoord;}

    public double getNode_YCoord() {return Node_YCoord;}

    public double getNode_ZCoord() {return Node_ZCoord;}

    public String getRightChild(){ return rightChild; }

    public String getLeftChild(){ return leftChild; }

    public String getThirdChild(){ return thirdChild; }

    public int getchildsind(int ret){ return Childsind[ret]; }

    /**
     * Clears the per-side lists and Allchilds but leaves Pipescon and the single rightChild,
     * leftChild and thirdChild fields untouched.
     */
    public void limpiarfamilia(){
        if(Childsright.size()>0){Childsright.clear();}
        if(Childsleft.size()>0){Childsleft.clear();}
        if(Childsthird.size()>0){Childsthird.clear();}
        if(Allchilds.size()>0){Allchilds.clear();}

    }

    /**
     * String conversion yields only the ID.
     */
    @Override
    public String toString(){ return nodeID ;}

    public void setAltura (int Altura_in) { AlturaNodo = Altura_in;}

    public int getAltura () { return AlturaNodo;}

    public void setFlow (double gasto) { flow = gasto;}

    public double getFlow() {return flow;}
}
