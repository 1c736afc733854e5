/*
 * Holds in one shared object the nodes and pipes of a water piping network and runs a hydraulic
 * calculation over them. Nodes whose fixture name appears in ArrayMueblesUM become leaves, and
 * pipes ending at leaves give those leaves parent links. DefHeights uses the parent links to give
 * each node a height, and buscaraiz collects the roots. Fixture units become flow by bracketing
 * and interpolating UMQ rows, and each pipe then gets a velocity, a Darcy friction factor and a
 * friction head loss. calcP1 and calcP1forpipe carry pressure from a pipe's end node back to its
 * start node. Nodes and pipes refer to each other only by ID strings, found by linear search, and
 * later steps read values that earlier steps wrote (length and velocity before head loss, roots
 * before calcP1forpipe).
 */
package com.talnetor.ihs_v02_dev;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;

public class ListadoNodos extends Application {
    private int Num1, Num2;
    /**
     * Master node list. Every index returned by searchNodeinlist and taken by getNode, eraseNode
     * or chooseType is a position in this list.
     */
    private ArrayList<Node> listaNodos = new ArrayList<>();
    private String prueba = "Dentro de Listado Nodos";
    /**
     * Leaf nodes, rebuilt by each call to listanodosconmueble from the nodes whose tipo is 0.
     */
    private ArrayList<Node> listahojas = new ArrayList<>();
    /**
     * Pipe IDs appended by buscar_ramas for pipes that end at a leaf. findbranches declares its
     * own local list with the same name and does not touch this one.
     */
    private ArrayList<String> ramas = new ArrayList<>();
    /**
     * Names of nodes whose parent is the empty string, rebuilt by buscaraiz and read by getRaiz,
     * which calcP1forpipe uses.
     */
    private ArrayList<String> Raices = new ArrayList<>();
    /**
     * ID strings of the current leaves. listanodosconmueble returns this very list object, not a
     * copy.
     */
    private ArrayList<String> Nodosconmueble = new ArrayList<>();
    private ArrayList<String> orphanNodes = new ArrayList<>();
    private ArrayList<String> orphanPipes = new ArrayList<>();
    /**
     * Error texts collected through addError and emptied by clearAll.
     */
    private ArrayList<String> listaerrores = new ArrayList<>();
    /**
     * Tip node names built by findpuntas. After that call it holds only tips whose fixture is
     * "None", or nothing at all.
     */
    private ArrayList<String> Puntas = new ArrayList<>();
    /**
     * Flag stored and returned by setPreqfromFile and getTakePreqFromFile, 0 until set. No method
     * here reads it.
     */
    private int TakePreqFromFile = 0;
    private int finalcall;
    /**
     * Single shared instance handed out by getInstance, so every caller sees the same node and
     * pipe lists.
     */
    private static ListadoNodos instance = null;
    private Parint UbicaUM;
    private Pardouble GastosPipe;

    /**
     * One row per fixture name: column 0 is the name matched against Node.getMueble(), column 1
     * the fixture-unit value read by FindUMMuebles, and column 2 the value read by
     * FindP_reqMuebles and stored as the node's pressure by setPreq. Numbers are kept as strings
     * and parsed with Double.parseDouble on each lookup.
     */
    String [][] ArrayMueblesUM = new String[][]{
            {"WC","1","3"},
            {"FlushWC","5","10"},
            {"Sink","1","3"},
            {"KitchenSink","1","3"},
            {"Urinal","1","3"},
            {"FlushUrinal","3","10"},
            {"Shower","2","3"},
            {"Bidet","1","3"},
            {"HoseBibb","2.5","3"},
            {"ShowerHotWater","1.5","3"},
            {"ShowerColdWater","1.5","3"},
            {"SinkHotWater","0.75","3"},
            {"SinkColdWater","1.5","3"}
    };

    /**
     * Master pipe list. Positions from searchPipeinlist and the indexes taken by getPipe and
     * erasePipe refer to it.
     */
    private ArrayList<Pipe> listapipes = new ArrayList<>();
    private String pruebapipes = "Dentro de Listado Pipes";

    /**
     * Creates the object with new on the first call and returns that same object on every later
     * call.
     */
    public static ListadoNodos getInstance(){
        if(instance == null){
            instance = new ListadoNodos();
        }
        return instance;
    }
    public void AddNodeToList(Node Nodoint) {
        listaNodos.add(Nodoint);
    }
    public String sayHello(){
        return prueba;
    }
    public int tamaño(){
        return listaNodos.size();
    }
    /**
     * Returns the live list, so a caller that adds to it or removes from it changes this object's
     * state directly.
     */
    public ArrayList<Node> getListaNodos(){
        return listaNodos;
    }
    /**
     * Throws IndexOutOfBoundsException for a position outside 0..tamaño()-1, including the -99
     * that searchNodeinlist returns for an unknown name.
     */
    public Node getNode(int posicion){
        return listaNodos.get(posicion);
    }

    public void AddPipeToList(Pipe Pipeint){
        listapipes.add(Pipeint);
    }
    public String sayHellopipe(){
        return pruebapipes;
    }
    public int tamañopipes(){
        return listapipes.size();
    }
    /**
     * Returns the live pipe list, not a copy.
     */
    public ArrayList<Pipe> getListaPipes(){
        return listapipes;
    }
    public Pipe getPipe(int pos){
        return listapipes.get(pos);
    }
    /**
     * Marks fixture nodes, then rebuilds listahojas and Nodosconmueble from the nodes whose tipo
     * is 0. A node keeps tipo 0 from any earlier call, because chooseType only ever sets 0 and
     * never sets it back.
     */
    public ArrayList<String> listanodosconmueble(){
        Node leafdummy;
        int cont5, tam;
        // Both lists are cleared first so that repeated calls do not pile up duplicates.
        listahojas.clear();
        Nodosconmueble.clear();
        tam = listaNodos.size();
        for(int contador=0; contador <= tam-1; ++contador){
            leafdummy = listaNodos.get(contador);
            // Runs before getTipo so that a node whose fixture name is in ArrayMueblesUM counts as
            // a leaf in this same pass.
            chooseType(contador);
            cont5 = leafdummy.getTipo();
            if(cont5 == 0){
                listahojas.add(leafdummy);
            }
        }
        // Second pass copies only the IDs. The returned list is the Nodosconmueble field itself,
        // so a caller that clears or refills it changes the field.
        int sizelistahojas = listahojas.size();
        for(int contar=0; contar <=sizelistahojas-1;++contar) {
            String YNombre = listahojas.get(contar).getNodeID();
            Nodosconmueble.add(YNombre);
        }
        return Nodosconmueble;
    }

    public int leafsize(){
        return listahojas.size();
    }

    public ArrayList<Node> getListaHojas(){
        return listahojas;
    }

    /**
     * Index into listahojas, valid only after listanodosconmueble has filled it.
     */
    public Node getleaf(int k){
        return listahojas.get(k);
    }

    /**
     * For each leaf, finds every pipe whose end node is that leaf, records the pipe in ramas,
     * flags it with setrama(1), and sets the leaf's parent to the pipe's start node. Needs
     * listanodosconmueble to have run first, because it reads listahojas.
     */
    public void buscar_ramas(){
        int contador7, contador8, pos_nodo;
        // Upper bounds are inclusive (size minus one), so an empty leaf or pipe list makes the
        // loop run zero times.
        int limite = listahojas.size()-1;
        int ramastotales = listapipes.size()-1;
        String nombre1, nombre2;
        //Buscar tuberias que llegan a las hojas
        for(contador7=0;contador7<=limite;++contador7) {
            nombre1 = listahojas.get(contador7).getNodeID();
            for (contador8 = 0; contador8 <= ramastotales; ++contador8) {
                nombre2 = listapipes.get(contador8).getEndNode();
                if (nombre1.equals(nombre2)) {
                    ramas.add(listapipes.get(contador8).getPipeID());
                    listapipes.get(contador8).setrama(1);
                    pos_nodo = searchNodeinlist(nombre1);
                    // A parent is written only while it still holds "-999". Once set, it is not
                    // overwritten by a second pipe ending at the same leaf, so the first matching
                    // pipe in list order wins. A parent cleared to "" by clearParents is not
                    // refilled here either.
                    if(listaNodos.get(pos_nodo).getParent().equals("-999")){
                        listaNodos.get(pos_nodo).setParent(listapipes.get(contador8).getStartNode());
                    }
                }
            }
        }
    }

    /**
     * Linear search that returns the first index whose node ID equals the name, or -99 when none
     * does. Callers pass the result straight to get, so an unknown name ends in an
     * IndexOutOfBoundsException there.
     */
    public int searchNodeinlist(String nom_search) {
        int retorno = -99;
        for (int z = 0; z <= tamaño()-1; ++z) {
            if (nom_search.equals(listaNodos.get(z).getNodeID())) {
                retorno = z;
                break;
            }
        }
        return retorno;
    }

    /**
     * Linear search for a pipe ID. When nothing matches, the loop runs to its end and the returned
     * value is tamañopipes(), one past the last valid index, so get on it throws.
     */
    public int searchPipeinlist(String nom_pipe) {
        int z;
        for (z = 0; z <= tamañopipes()-1; ++z) {
            if (nom_pipe.equals(listapipes.get(z).getPipeID())) {
                break;
            }
        }
        return z;
    }

    /**
     * Fixture-unit to flow table. Column 0 is the fixture-unit count and columns 1 and 2 are the
     * two flows that Encuentragasto interpolates, column 2 being used for nodes with CF equal to
     * 1. Column 0 rises strictly, in steps of 1 up to 50, 2 up to 500, 5 up to 1000 and 10 up to
     * 1100. pos_UM depends on this order to bracket a value.
     */
    double [][] UMQ = new double [][]{
        {1.0, 0.1, 1.0},
        {2.0, 0.2, 1.13},
        {3.0, 0.26, 1.26},
        {4.0, 0.32, 1.38},
        {5.0, 0.38, 1.3},
        {6.0, 0.42, 1.39},
        {7.0, 0.46, 1.48},
        {8.0, 0.5, 1.56},
        {9.0, 0.54, 1.63},
        {10.0, 0.58, 1.7},
        {11.0, 0.61, 1.76},
        {12.0, 0.65, 1.82},
        {13.0, 0.68, 1.88},
        {14.0, 0.72, 1.93},
        {15.0, 0.75, 1.98},
        {16.0, 0.79, 2.03},
        {17.0, 0.82,	2.08},
        {18.0, 0.86,	2.13},
        {19.0, 0.89,	2.17},
        {20.0, 0.93,	2.21},
        {21.0, 0.96,	2.25},
        {22.0, 1.0,	2.29},
        {23.0, 1.03,	2.33},
        {24.0, 1.07,	2.37},
        {25.0, 1.1,	2.41},
        {26.0, 1.14,	2.45},
        {27.0, 1.17,	2.49},
        {28.0, 1.21,	2.53},
        {29.0, 1.24,	2.57},
        {30.0, 1.28,	2.61},
        {31.0, 1.31,	2.64},
        {32.0, 1.34,	2.67},
        {33.0, 1.37,	2.7},
        {34.0, 1.4,	2.73},
        {35.0, 1.43,	2.76},
        {36.0, 1.46,	2.79},
        {37.0, 1.49,	2.82},
        {38.0, 1.52,	2.85},
        {39.0, 1.55,	2.88},
        {40.0, 1.58,	2.91},
        {41.0, 1.61,	2.94},
        {42.0, 1.64,	2.97},
        {43.0, 1.67,	3.0},
        {44.0, 1.7,	3.03},
        {45.0, 1.73,	3.06},
        {46.0, 1.76,	3.09},
        {47.0, 1.79,	3.12},
        {48.0, 1.82,	3.15},
        {49.0, 1.84,	3.18},
        {50.0, 1.87,	3.2},
        {52.0, 1.92,	3.24},
        {54.0, 1.97,	3.28},
        {56.0, 2.02,	3.32},
        {58.0, 2.06,	3.36},
        {60.0, 2.1,	3.4},
        {62.0, 2.14,	3.44},
        {64.0, 2.17,	3.48},
        {66.0, 2.21,	3.52},
        {68.0, 2.24,	3.56},
        {70.0, 2.28,	3.6},
        {72.0, 2.31,	3.64},
        {74.0, 2.35,	3.68},
        {76.0, 2.38,	3.72},
        {78.0, 2.42,	3.76},
        {80.0, 2.45,	3.8},
        {82.0, 2.49,	3.84},
        {84.0, 2.52,	3.88},
        {86.0, 2.56,	3.92},
        {88.0, 2.59,	3.96},
        {90.0, 2.63,	4.0},
        {92.0, 2.66,	4.04},
        {94.0, 2.7,	4.08},
        {96.0, 2.73,	4.12},
        {98.0, 2.76,	4.16},
        {100.0, 2.79,	4.2},
        {102.0, 2.82,	4.23},
        {104.0, 2.85,	4.26},
        {106.0, 2.88,	4.29},
        {108.0, 2.91,	4.32},
        {110.0, 2.94,	4.35},
        {112.0, 2.97,	4.38},
        {114.0, 3.0,	4.41},
        {116.0, 3.03,	4.44},
        {118.0, 3.07,	4.47},
        {120.0, 3.1,	4.5},
        {122.0, 3.14,	4.53},
        {124.0, 3.17,	4.56},
        {126.0, 3.2,	4.59},
        {128.0, 3.23,	4.62},
        {130.0, 3.26,	4.65},
        {132.0, 3.29,	4.68},
        {134.0, 3.32,	4.71},
        {136.0, 3.35,	4.74},
        {138.0, 3.38,	4.77},
        {140.0, 3.41,	4.8},
        {142.0, 3.44,	4.83},
        {144.0, 3.47,	4.86},
        {146.0, 3.5,	4.89},
        {148.0, 3.53,	4.92},
        {150.0, 3.56,	4.95},
        {152.0, 3.59,	4.96},
        {154.0, 3.62,	5.01},
        {156.0, 3.65,	5.04},
        {158.0, 3.68,	5.07},
        {160.0, 3.71,	5.1},
        {162.0, 3.74,	5.13},
        {164.0, 3.77,	5.16},
        {166.0, 3.8,	5.18},
        {168.0, 3.83,	5.21},
        {170.0, 3.86,	5.24},
        {172.0, 3.89,	5.27},
        {174.0, 3.91,	5.3},
        {176.0, 3.94,	5.32},
        {178.0, 3.96,	5.35},
        {180.0, 3.99,	5.38},
        {182.0, 4.01,	5.41},
        {184.0, 4.04,	5.44},
        {186.0, 4.07,	5.46},
        {188.0, 4.10,	5.49},
        {190.0, 4.13,	5.52},
        {192.0, 4.16,	5.55},
        {194.0, 4.19,	5.58},
        {196.0, 4.22,	5.6},
        {198.0, 4.25,	5.63},
        {200.0, 4.28,	5.66},
        {202.0, 4.31,	5.69},
        {204.0, 4.34,	5.71},
        {206.0, 4.37,	5.74},
        {208.0, 4.38,	5.77},
        {210.0, 4.42,	5.8},
        {212.0, 4.44,	5.83},
        {214.0, 4.47,	5.85},
        {216.0, 4.49,	5.88},
        {218.0, 4.52,	5.91},
        {220.0, 4.54,	5.94},
        {222.0, 4.57,	5.96},
        {224.0, 4.60,	5.99},
        {226.0, 4.63,	6.02},
        {228.0, 4.65,	6.04},
        {230.0, 4.68,	6.07},
        {232.0, 4.70,	6.10},
        {234.0, 4.73,	6.12},
        {236.0, 4.75,	6.15},
        {238.0, 4.78,	6.18},
        {240.0, 4.80,	6.2},
        {242.0, 4.83,	6.23},
        {244.0, 4.85,	6.26},
        {246.0, 4.88,	6.28},
        {248.0, 4.90,	6.31},
        {250.0, 4.93,	6.34},
        {252.0, 4.95,	6.36},
        {254.0, 4.98,	6.39},
        {256.0, 5.00,	6.42},
        {258.0, 5.03,	6.44},
        {260.0, 5.05,	6.46},
        {262.0, 5.08,	6.49},
        {264.0, 5.10,	6.51},
        {266.0, 5.13,	6.53},
        {268.0, 5.15,	6.56},
        {270.0, 5.18,	6.58},
        {272.0, 5.20,	6.6},
        {274.0, 5.23,	6.62},
        {276.0, 5.25,	6.65},
        {278.0, 5.28,	6.67},
        {280.0, 5.30,	6.69},
        {282.0, 5.33,	6.72},
        {284.0, 5.35,	6.74},
        {286.0, 5.38,	6.76},
        {288.0, 5.40,	6.78},
        {290.0, 5.43,	6.8},
        {292.0, 5.45,	6.83},
        {294.0, 5.48,	6.85},
        {296.0, 5.50,	6.87},
        {298.0, 5.53,	6.89},
        {300.0, 5.55,	6.92},
        {302.0, 5.58,	6.95},
        {304.0, 5.61,	6.97},
        {306.0, 5.64,	6.99},
        {308.0, 5.66,	7.01},
        {310.0, 5.69,	7.04},
        {312.0, 5.71,	7.07},
        {314.0, 5.74,	7.09},
        {316.0, 5.76,	7.11},
        {318.0, 5.79,	7.13},
        {320.0, 5.81,	7.16},
        {322.0, 5.84,	7.19},
        {324.0, 5.86,	7.21},
        {326.0, 5.89,	7.23},
        {328.0, 5.91,	7.25},
        {330.0, 5.94,	7.28},
        {332.0, 5.96,	7.30},
        {334.0, 5.99,	7.32},
        {336.0, 6.01,	7.34},
        {338.0, 6.04,	7.36},
        {340.0, 6.06,	7.39},
        {342.0, 6.09,	7.41},
        {344.0, 6.11,	7.43},
        {346.0, 6.14,	7.45},
        {348.0, 6.16,	7.47},
        {350.0, 6.19,	7.5},
        {352.0, 6.21,	7.52},
        {354.0, 6.24,	7.54},
        {356.0, 6.26,	7.56},
        {358.0, 6.29,	7.58},
        {360.0, 6.31,	7.6},
        {362.0, 6.34,	7.62},
        {364.0, 6.36,	7.64},
        {366.0, 6.39,	7.66},
        {368.0, 6.41,	7.68},
        {370.0, 6.44,	7.7},
        {372.0, 6.46,	7.72},
        {374.0, 6.49,	7.74},
        {376.0, 6.51,	7.76},
        {378.0, 6.54,	7.78},
        {380.0, 6.56,	7.8},
        {382.0, 6.59,	7.82},
        {384.0, 6.62,	7.84},
        {386.0, 6.65,	7.86},
        {388.0, 6.67,	7.88},
        {390.0, 6.70,	7.90},
        {392.0, 6.72,	7.92},
        {394.0, 6.75,	7.94},
        {396.0, 6.77,	7.96},
        {398.0, 6.80,	7.98},
        {400.0, 6.82,	8.0},
        {402.0, 6.85,	8.02},
        {404.0, 6.87,	8.04},
        {406.0, 6.90,	8.06},
        {408.0, 6.92,	8.08},
        {410.0, 6.95,	8.1},
        {412.0, 6.97,	8.12},
        {414.0, 7.00,	8.14},
        {416.0, 7.02,	8.16},
        {418.0, 7.05,	8.18},
        {420.0, 7.07,	8.2},
        {422.0, 7.10,	8.22},
        {424.0, 7.12,	8.24},
        {426.0, 7.15,	8.26},
        {428.0, 7.17,	8.28},
        {430.0, 7.20,	8.3},
        {432.0, 7.22,	8.32},
        {434.0, 7.25,	8.34},
        {436.0, 7.27,	8.36},
        {438.0, 7.30,	8.38},
        {440.0, 7.32,	8.4},
        {442.0, 7.35,	8.42},
        {444.0, 7.37,	8.44},
        {446.0, 7.39,	8.46},
        {448.0, 7.41,	8.48},
        {450.0, 7.43,	8.5},
        {452.0, 7.45,	8.52},
        {454.0, 7.47,	8.54},
        {456.0, 7.49,	8.56},
        {458.0, 7.51,	8.58},
        {460.0, 7.53,	8.6},
        {462.0, 7.55,	8.62},
        {464.0, 7.57,	8.64},
        {466.0, 7.60,	8.66},
        {468.0, 7.62,	8.68},
        {470.0, 7.65,	8.7},
        {472.0, 7.67,	8.72},
        {474.0, 7.70,	8.74},
        {476.0, 7.72,	8.76},
        {478.0, 7.75,	8.78},
        {480.0, 7.77,	8.8},
        {482.0, 7.80,	8.82},
        {484.0, 7.82,	8.84},
        {486.0, 7.85,	8.86},
        {488.0, 7.87,	8.88},
        {490.0, 7.89,	8.9},
        {492.0, 7.91,	8.92},
        {494.0, 7.93,	8.94},
        {496.0, 7.95,	8.96},
        {498.0, 7.97,	8.98},
        {500.0, 7.99,	9.0},
        {505.0, 8.04,	9.05},
        {510.0, 8.1,	9.1},
        {515.0, 8.16,	9.15},
        {520.0, 8.22,	9.2},
        {525.0, 8.28,	9.25},
        {530.0, 8.34,	9.3},
        {535.0, 8.4,	9.35},
        {540.0, 8.46,	9.4},
        {545.0, 8.51,	9.45},
        {550.0, 8.56,	9.5},
        {555.0, 8.62,	9.55},
        {560.0, 8.68,	9.6},
        {565.0, 8.74,	9.65},
        {570.0, 8.80,	9.70},
        {575.0, 8.86,	9.75},
        {580.0, 8.92,	9.8},
        {585.0, 8.97,	9.85},
        {590.0, 9.02,	9.9},
        {595.0, 9.07,	9.95},
        {600.0, 9.13,	10.0},
        {605.0, 9.19,	10.05},
        {610.0, 9.25,	10.1},
        {615.0, 9.31,	10.15},
        {620.0, 9.37,	10.2},
        {625.0, 9.43,	10.25},
        {630.0, 9.49,	10.3},
        {635.0, 9.54,	10.35},
        {640.0, 9.59,	10.4},
        {645.0, 9.65,	10.45},
        {650.0, 9.71,	10.5},
        {655.0, 9.77,	10.55},
        {660.0, 9.83,	10.6},
        {665.0, 9.89,	10.65},
        {670.0, 9.95,	10.7},
        {675.0, 10.0,	10.75},
        {680.0, 10.05,	10.8},
        {685.0, 10.1,	10.85},
        {690.0, 10.16,	10.9},
        {695.0, 10.22,	10.95},
        {700.0, 10.28,	11.0},
        {705.0, 10.34,	11.05},
        {710.0, 10.40,	11.1},
        {715.0, 10.46,	11.15},
        {720.0, 10.52,	11.2},
        {725.0, 10.58,	11.25},
        {730.0, 10.64,	11.3},
        {735.0, 10.70,	11.35},
        {740.0, 10.76,	11.4},
        {745.0, 10.82,	11.45},
        {750.0, 10.88,	11.5},
        {755.0, 10.94,	11.54},
        {760.0, 11.0,	11.58},
        {765.0, 11.06,	11.62},
        {770.0, 11.12,	11.66},
        {775.0, 11.18,	11.7},
        {780.0, 11.24,	11.74},
        {785.0, 11.30,	11.78},
        {790.0, 11.36,	11.82},
        {795.0, 11.42,	11.86},
        {800.0, 11.48,	11.9},
        {805.0, 11.54,	11.95},
        {810.0, 11.6,	12.0},
        {815.0, 11.65,	12.05},
        {820.0, 11.71,	12.1},
        {825.0, 11.76,	12.15},
        {830.0, 11.82,	12.2},
        {835.0, 11.87,	12.25},
        {840.0, 11.93,	12.3},
        {845.0, 11.98,	12.35},
        {850.0, 12.04,	12.4},
        {855.0, 12.09,	12.45},
        {860.0, 12.15,	12.5},
        {865.0, 12.2,	12.55},
        {870.0, 12.26,	12.6},
        {875.0, 12.31,	12.65},
        {880.0, 12.37,	12.7},
        {885.0, 12.42,	12.75},
        {890.0, 12.48,	12.8},
        {895.0, 12.53,	12.84},
        {900.0, 12.59,	12.88},
        {905.0, 12.64,	12.92},
        {910.0, 12.70,	12.96},
        {915.0, 12.75,	13.0},
        {920.0, 12.81,	13.04},
        {925.0, 12.86,	13.08},
        {930.0, 12.92,	13.12},
        {935.0, 12.97,	13.16},
        {940.0, 13.03,	13.2},
        {945.0, 13.08,	13.24},
        {950.0, 13.14,	13.28},
        {955.0, 13.19,	13.32},
        {960.0, 13.25,	13.36},
        {965.0, 13.3,	13.4},
        {970.0, 13.36,	13.44},
        {975.0, 13.41,	13.48},
        {980.0, 13.47,	13.52},
        {985.0, 13.52,	13.56},
        {990.0, 13.58,	13.6},
        {995.0, 13.63,	13.65},
        {1000.0, 13.69,	13.69},
        {1010.0, 13.78,	13.78},
        {1020.0, 13.87,	13.87},
        {1030.0, 13.96,	13.96},
        {1040.0, 14.05,	14.05},
        {1050.0, 14.14,	14.14},
        {1060.0, 14.22,	14.22},
        {1070.0, 14.30,	14.30},
        {1080.0, 14.38,	14.38},
        {1090.0, 14.46,	14.46},
        {1100.0, 14.54,	14.54}
    };

    // Finds the pair of UMQ rows that bracket the given fixture-unit value
    public Parint pos_UM(double UMin){
        // Keeps the row nearest to UMin and picks its neighbour on the side where UMin lies. For
        // UMin 3.5, rows 0, 1 and 2 (values 1, 2 and 3) each come closer, and row 2 leaves pos1=2
        // and pos2=3. Row 3 (value 4) is only equally close, so it changes nothing, and the result
        // brackets 3.5 between 3 and 4.
        Parint posiciones = new Parint();
        int cont, pos1, pos2, rows;
        double distance2, distance;
        // Starting distance larger than any gap in the table, so the first row always replaces it.
        distance = 1e8;
        pos1 = -1;
        pos2 = -1;
        // Scans every row rather than stopping early. Later rows that are farther away fail the
        // strict < test and leave the choice as it is.
        rows = UMQ.length;
        for(cont=0; cont<=rows-1; ++cont) {
            // Compares absolute values. For the non-negative fixture-unit counts used here this is
            // just the gap between UMin and the row.
            distance2 = Math.abs((Math.abs(UMin) - Math.abs(UMQ[cont][0])));
            // An exact hit brackets the row with the next one, so interpolation returns that row's
            // own values. The distance is not updated here, but because the table steps never
            // shrink, the next row cannot come closer than the previous one did.
            if(distance2 == 0){
                pos1 = cont;
                pos2 = cont+1;
            }
            else if (distance2 < distance) {
                distance = distance2;
                // UMin above the row value means the row is the lower bound, otherwise it is the
                // upper bound.
                if (UMin > Math.abs(UMQ[cont][0])) {
                    pos1 = cont;
                    pos2 = cont+1;
                } else {
                    // When UMin lies below the first row (for example 0), this gives pos1=-1,
                    // which the clamp below moves to rows 0 and 1. Interpolating from those rows
                    // at 0 gives 0.0 in column 1 and 0.87 in column 2.
                    pos1 = cont-1;
                    pos2 = cont;
                }
            }
        }
        // Outside the table, the first two or the last two rows bracket the value.
        if (pos1 < 0) { pos1 = 0; pos2 = 1; }
        // An exact hit on the last row, or any value past 1100, pushes pos2 past the end. The last
        // two rows are then used, so values beyond the table are extrapolated along their slope.
        if (pos2 > rows-1) { pos1 = rows-2; pos2 = rows-1; }
        posiciones.set1(pos1);
        posiciones.set2(pos2);
        return posiciones;
    }

    // Linear interpolation between (xi, yi) and (xi1, yi1)
    public double pronostico(double xi, double xi1, double yi, double yi1, double x2find){
        double yfounded, m, b;
        // Slope and intercept of the line through the two points. The x values must differ or the
        // division gives infinity or NaN, which the strictly rising UMQ column 0 rules out.
        // Example: between (3, 0.26) and (4, 0.32) at x=3.5, m=0.06 and b=0.08, so the result is
        // 0.29.
        m = (yi1-yi)/(xi1-xi);
        b = (yi1 - m*xi1);
        yfounded = m*x2find + b;
        return yfounded;
    }

    /**
     * Interpolates both UMQ flow columns at the rows chosen by pos_UM. The first value comes from
     * column 1 and the second from column 2, and callers pick between them by the node's CF flag.
     */
    public Pardouble Encuentragasto(Parint pos_UM_in, double UM_in){
        Pardouble Qres = new Pardouble();
        Qres.set1(pronostico(UMQ[pos_UM_in.get1()][0],UMQ[pos_UM_in.get2()][0],UMQ[pos_UM_in.get1()][1],UMQ[pos_UM_in.get2()][1],UM_in));
        Qres.set2(pronostico(UMQ[pos_UM_in.get1()][0],UMQ[pos_UM_in.get2()][0],UMQ[pos_UM_in.get1()][2],UMQ[pos_UM_in.get2()][2],UM_in));
        return Qres;
    }

    /**
     * Returns the fixture-unit value from column 1 for the matching fixture name, or 0 when the
     * name is not in the table. The loop does not stop at a hit, so if a name appeared twice the
     * last row would win.
     */
    public double FindUMMuebles(String Mueble){
        double UM_Mueble2;
        int lineas;
        UM_Mueble2 = 0;
        lineas = ArrayMueblesUM.length;
        for(int cont9x=0; cont9x <= lineas-1; ++cont9x)
        {
            if(Mueble.equals(ArrayMueblesUM[cont9x][0])){
                UM_Mueble2 = Double.parseDouble(ArrayMueblesUM[cont9x][1]);
            }
        }
        return UM_Mueble2;
    }

    /**
     * Same scan as FindUMMuebles but reads column 2. An unknown name gives 0.
     */
    public double FindP_reqMuebles(String Mueble){
        int cont8;
        double Preq_Mueble;
        Preq_Mueble = 0;
        for(cont8=0; cont8 <= ArrayMueblesUM.length-1; ++cont8){
            if (Mueble.equals(ArrayMueblesUM[cont8][0])) {
                Preq_Mueble = Double.parseDouble(ArrayMueblesUM[cont8][2]);
            }
        }
        return Preq_Mueble;
    }

    /**
     * Returns getUM_out of the last node whose ID equals End_Node, or 0 when no node has that ID.
     */
    public double FindUMforPipe(String End_Node){
        double UMfounded;
        int limit2, contx;
        UMfounded = 0;
        limit2 = listaNodos.size()-1;
        for(contx=0; contx<=limit2;++contx){
            String name = listaNodos.get(contx).getNodeID();
            if(End_Node.equals(name)) {
                UMfounded = listaNodos.get(contx).getUM_out();
            }
        }
        return UMfounded;
    }

    /**
     * For each pipe ID in listainput, copies the end node's UM_in onto the pipe and sets the pipe
     * flow by interpolating UMQ at that value. A name that matches no pipe is skipped. A pipe
     * whose end node is missing makes get(-99) throw.
     */
    public void setUMandQforPipe(ArrayList<String> listainput){
        String pipename;
        int limit3, limit5, Flux;
        double UM_pipe;
        limit3 = listainput.size();
        limit5 = listapipes.size();
        Parint ubicacionUM;
        // The outer loop follows the caller's order, and the inner loop checks every pipe, so
        // duplicate pipe IDs each get the same values.
        for(int contador20 = 0; contador20 <= limit3-1; ++contador20){
            pipename = listainput.get(contador20);
            for(int contador21 = 0; contador21 <= limit5-1; ++contador21) {
                String pipe_dummy = listapipes.get(contador21).getPipeID();
                if (pipename.equals(pipe_dummy)) {
                    String endNode = listapipes.get(contador21).getEndNode();
                    int posEndNode = searchNodeinlist(endNode);
                    // CF comes from findflux: 1 for the two flush-valve fixtures, so those pipes
                    // take the column 2 flow. Any other value takes the column 1 flow.
                    Flux = listaNodos.get(posEndNode).getCF();
                    // The pipe's load is the end node's UM_in, not its UM_out, which only
                    // FindUMforPipe reads.
                    UM_pipe = listaNodos.get(posEndNode).getUM_in();
                    listapipes.get(contador21).setUM_pipe(UM_pipe);
                    ubicacionUM = pos_UM(UM_pipe);
                    Pardouble gastospipe = Encuentragasto(ubicacionUM, UM_pipe);
                    if(Flux == 1){
                        listapipes.get(contador21).setFlow(gastospipe.get2());
                    }
                    else{
                        listapipes.get(contador21).setFlow(gastospipe.get1());
                    }
                }
            }
        }
    }

    /**
     * Sets each listed pipe's velocity as flow divided by cross-section area. Needs the flow from
     * setUMandQforPipe to be set first, or it divides whatever getFlow holds.
     */
    public void calcvelocity(ArrayList<String> listainput){
        String pipename1, pipeinlist;
        int limit3, limit5;
        double flowlps, area;
        limit3 = listainput.size();
        limit5 = listapipes.size();
        for(int contador31 = 0; contador31 <= limit3-1; ++contador31){
            pipename1 = listainput.get(contador31);
            for(int contador32 = 0; contador32 <= limit5-1; ++contador32){
                pipeinlist = listapipes.get(contador32).getPipeID();
                if(pipename1.equals(pipeinlist)){
                    flowlps = listapipes.get(contador32).getFlow();
                    // Diameter is divided by 1000 before the area is taken, and the flow by 1000
                    // below. Example: flow 0.29 and diameter 20 give 0.00029 / (π·0.02²/4 =
                    // 0.000314) ≈ 0.92.
                    area = Areacircle((listapipes.get(contador32).getDiameter()/1000.0));
                    // A diameter of 0 gives an area of 0, and the division then yields infinity or
                    // NaN without any exception.
                    double vel = (flowlps/1000)/area;
                    listapipes.get(contador32).setVelocity(vel);
                }
            }
        }
    }

    /**
     * Darcy–Weisbach head loss for each listed pipe: velocity and length must already be set by
     * calcvelocity and calcLength. The friction factor is stored with setDarcyf next to the loss.
     */
    public void calcHLF(ArrayList<String> listainput){
        String pipename1, pipeinlist;
        int limit3, limit5;
        double nu, vel, epsilon, length, diameter_m, Reynolds, fDarcy, HLF_ret;
        limit3 = listainput.size();
        limit5 = listapipes.size();
        // Kinematic viscosity used in the Reynolds number v·d/nu.
        nu = 1.04e-6;
        for(int contador31 = 0; contador31 <= limit3-1; ++contador31){
            pipename1 = listainput.get(contador31);
            for(int contador32 = 0; contador32 <= limit5-1; ++contador32){
                pipeinlist = listapipes.get(contador32).getPipeID();
                if(pipename1.equals(pipeinlist)){
                    vel = listapipes.get(contador32).getVelocity();
                    // Roughness and diameter are both divided by 1000, so their ratio inside
                    // swameejain is the same as the ratio of the stored values.
                    epsilon = listapipes.get(contador32).getEpsilon()/1000.0;
                    length = listapipes.get(contador32).getLength();
                    diameter_m = listapipes.get(contador32).getDiameter()/1000.0;
                    // Example: v=0.92 and d=0.02 give Re = 0.0184 / 1.04e-6 ≈ 17,700.
                    Reynolds = (vel*diameter_m)/nu;
                    fDarcy = swameejain(epsilon, diameter_m, Reynolds);
                    // f·(L/d)·v²/19.62, where 19.62 is 2·9.81, making the last factor the velocity
                    // head. A pipe at rest gives Re=0, and swameejain then returns 0, so the loss
                    // is 0.
                    HLF_ret = (fDarcy*length)/diameter_m*((vel*vel)/19.62);
                    listapipes.get(contador32).setHLF(HLF_ret);
                    listapipes.get(contador32).setDarcyf(fDarcy);
                }
            }
        }
    }

    public double swameejain(double epsilon_m, double diam_m, double Reynoldsin){
        double f_ret;
        // Explicit friction factor 0.25 / log10(ε/d/3.7 + 5.78/Re^0.9)². At Re=0 the second term
        // is infinite, log10 gives infinity, and f comes out as 0.0 rather than an exception.
        f_ret = 0.25/(Math.pow(Math.log10((epsilon_m/diam_m)/3.7+5.78/(Math.pow(Reynoldsin,0.9))),2));
        return f_ret;
    }

    /**
     * Circle area π·d²/4, in the square of whatever unit d is given in.
     */
    public double Areacircle(double diam){
        double area_ret;
        area_ret = Math.PI*((diam*diam)*0.25);
        return area_ret;
    }

    /**
     * Returns the coordinates of the last node whose ID matches. For an unknown ID, the triplet
     * comes back as it was constructed, with no coordinates set.
     */
    public DoubleTriplet getCoordfromNode(String NodeID){
        int limit6, contar99;
        String nom_2;
        DoubleTriplet XYZ_ret;
        limit6 = listaNodos.size();
        XYZ_ret = new DoubleTriplet();
        for(contar99=0; contar99<=limit6-1;++contar99){
            nom_2 = listaNodos.get(contar99).getNodeID();
            if(NodeID.equals(nom_2)){
                XYZ_ret.setFirst(listaNodos.get(contar99).getNode_XCoord());
                XYZ_ret.setSecond(listaNodos.get(contar99).getNode_YCoord());
                XYZ_ret.setThird(listaNodos.get(contar99).getNode_ZCoord());
            }
        }
        return XYZ_ret;
    }

    /**
     * Sets every pipe's length, not only a given subset, to the straight 3-D distance between its
     * start and end node coordinates. For example, nodes at (0,0,0) and (3,4,0) give 5. It must
     * run before calcHLF, which reads the length.
     */
    public void calcLength(){
        int limit5, contar01;
        DoubleTriplet XYZ_1, XYZ_2;
        String dummy1, dummy2;

        limit5 = listapipes.size();

        for(contar01=0;contar01<=limit5-1;++contar01){
            dummy1 = listapipes.get(contar01).getStartNode();
            dummy2 = listapipes.get(contar01).getEndNode();
            XYZ_1 = getCoordfromNode(dummy1);
            XYZ_2 = getCoordfromNode(dummy2);
            double X2 = Math.pow(XYZ_1.getFirst()-XYZ_2.getFirst(),2);
            double Y2 = Math.pow(XYZ_1.getSecond()-XYZ_2.getSecond(),2);
            double Z2 = Math.pow(XYZ_1.getThird()-XYZ_2.getThird(),2);
            double distance = Math.pow(X2+Y2+Z2,0.5);
            listapipes.get(contar01).setLength(distance);
        }
    }

    /**
     * Writes the energy balance P1 = Z2 − Z1 + P2 + (Hv2 − Hv1) + loss into each listed pipe's
     * start node. Both velocity heads come from the same pipe velocity, so that term is always 0
     * here. When several listed pipes share a start node, the last one processed decides that
     * node's pressure.
     */
    public void calcP1(ArrayList<String> listainput){
        double P2, Z2, V2, Hv2, Z1, V1, Hv1, HFL1a2, P1;
        int startpos, endpos, conta1, conta2;
        int limite2 = listapipes.size();
        int limite1 = listainput.size();
        for(conta1=0; conta1<=limite1-1; ++conta1){
            String nombre = listainput.get(conta1);
            for(conta2=0; conta2<=limite2-1; ++conta2){
                String nombre2 = listapipes.get(conta2).getPipeID();
                if(nombre.equals(nombre2)){
                    String inicio = listapipes.get(conta2).getStartNode();
                    String fin = listapipes.get(conta2).getEndNode();
                    startpos = searchNodeinlist(inicio);
                    endpos = searchNodeinlist(fin);
                    P2 = listaNodos.get(endpos).getPresion();
                    Z2 = listaNodos.get(endpos).getNode_ZCoord();
                    V2 = listapipes.get(conta2).getVelocity();
                    // V²/19.62 is the velocity head, with 19.62 being 2·9.81.
                    Hv2 = V2*V2/19.62;
                    Z1 = listaNodos.get(startpos).getNode_ZCoord();
                    V1 = listapipes.get(conta2).getVelocity();
                    Hv1 = V1*V1/19.62;
                    HFL1a2 = listapipes.get(conta2).getHLF();
                    // Example: end node at Z2=1 with P2=3, start node at Z1=0 and a loss of 0.2
                    // give P1 = 1 + 3 + 0.2 = 4.2.
                    P1 = Z2-Z1+P2+(Hv2-Hv1)+HFL1a2;
                    listaNodos.get(startpos).setPresion(P1);
                }
            }
        }
    }

    /**
     * Returns the IDs of pipes that start at any of the given node names. A pipe is listed once
     * per matching name, so a name given twice lists its pipes twice.
     */
    public ArrayList<String> CheckStartNode(ArrayList<Pipe> ListaTubos, ArrayList<String> ListaNodos){
        String nombrenodo, StartNode;
        ArrayList<String> Tubosconproblema = new ArrayList<>();
        int cant_nodos, cant_tubos, contar1, contar2;
        cant_nodos = ListaNodos.size();
        cant_tubos = ListaTubos.size();
        for(contar1=0;contar1<=cant_nodos-1;++contar1){
            nombrenodo = ListaNodos.get(contar1);
            for(contar2=0;contar2<=cant_tubos-1;++contar2){
                StartNode = ListaTubos.get(contar2).getStartNode();
                if(StartNode.equals(nombrenodo)){
                    Tubosconproblema.add(ListaTubos.get(contar2).getPipeID());
                }
            }
        }
        return Tubosconproblema;
    }

    /**
     * Mirror of CheckStartNode on end nodes: returns the IDs of pipes ending at any given node. It
     * uses a local list and leaves the ramas field alone.
     */
    public ArrayList<String> findbranches(ArrayList<Pipe> Listatubos, ArrayList<String> listanodos){
        String nodeend, pipeend;
        int limit1, limit2, contar1, contar2;
        ArrayList<String> ramas = new ArrayList<>();
        limit1 = listanodos.size();
        limit2 = Listatubos.size();
        for(contar1=0;contar1<=limit1-1; ++contar1){
            nodeend = listanodos.get(contar1);
            for(contar2=0;contar2<=limit2-1; ++contar2) {
                pipeend = Listatubos.get(contar2).getEndNode();
                if (nodeend.equals(pipeend)){
                    ramas.add(Listatubos.get(contar2).getPipeID());
                }
            }
        }
        return ramas;
    }

    /**
     * Computes, without storing it, the pressure at the start of one pipe from its end node's
     * pressure, the elevation difference, the change in velocity head, the friction loss and the
     * getHk value. buscaraiz must have found at least one root, because getRaiz(0) throws on an
     * empty root list.
     */
    public double calcP1forpipe(String pipename1) {
        int pipepos, posstart, posend, k2;
        double V1, Hv1, V2, Hv2, Z2, Z1, P2, P1, HFL1a2, Hk_tot;
        String startnode, endnode, dummy, nombre, raiz;
        // An unknown pipe ID yields tamañopipes(), and the get on the next line then throws.
        pipepos = searchPipeinlist(pipename1);
        startnode = listapipes.get(pipepos).getStartNode();
        endnode = listapipes.get(pipepos).getEndNode();
        posstart = searchNodeinlist(startnode);
        posend = searchNodeinlist(endnode);
        // Only the first root is checked, so in a network with several roots, a pipe starting at
        // any other root goes through the upstream-pipe search below.
        raiz = getRaiz(0);
        V1 = 0.0;
        Hv1 = 0.0;
        Log.i("Hay-calcP1","La raiz del sistema es "+raiz);
        // Away from the root, the inflow velocity V1 is taken from the first pipe, in list order,
        // that ends where this pipe starts. If no such pipe exists, V1 and Hv1 stay 0.
        if (!raiz.equals(startnode)) {
            Log.i("Hay-calcP1", "El nodo inicio de esta tubería no es un nodo raíz, se busca la tubería que termina en este nodo.");
            for (k2 = 0; k2 <= listapipes.size() - 1; ++k2) {
                dummy = listapipes.get(k2).getEndNode();//revisa los nodos finales
                nombre = listapipes.get(k2).getPipeID();
                if (dummy.equals(startnode)) {
                    // With unique pipe IDs, this position equals k2.
                    int pos2 = searchPipeinlist(nombre);//posición de la tubería anterior
                    Log.i("Hay-calcP1", "La tubería anterior es " + nombre + " y su posición es " + String.valueOf(pos2));
                    V1 = listapipes.get(pos2).getVelocity();
                    Hv1 = V1 * V1 / 19.62;
                    break;
                }
                Log.i("Hay-calcP1", "Tubería " + nombre + " su inicio es " + dummy + " y se comparó con" + startnode);
            }
        }
        else{
            Log.i("Hay-calcP1", "El nodo de esta tubería es el nodo raíz, se calcula con el dato v1 = v2 de la misma tubería.");
            // At the root there is no upstream pipe, so V1 equals V2 and the velocity head term
            // cancels.
            V1 = listapipes.get(pipepos).getVelocity();
            Hv1 = V1 * V1 / 19.62;
        }
        // Every value from here on is read as currently stored. End node pressure must already be
        // set, by setPreq or by an earlier calculation.
        P2 = listaNodos.get(posend).getPresion();
        Z2 = listaNodos.get(posend).getNode_ZCoord();
        V2 = listapipes.get(pipepos).getVelocity();
        Hv2 = V2 * V2 / 19.62;
        Z1 = listaNodos.get(posstart).getNode_ZCoord();
        HFL1a2 = listapipes.get(pipepos).getHLF();
        Hk_tot = listapipes.get(pipepos).getHk();
        Log.i("Hay-calcP1","Z2: "+ String.format("%.2f",Z2));
        Log.i("Hay-calcP1","P2: "+ String.format("%.2f",P2));
        Log.i("Hay-calcP1","V2: "+ String.format("%.3f",V2));
        Log.i("Hay-calcP1","Hv2: "+ String.format("%.2f",Hv2));
        Log.i("Hay-calcP1","HFL1a2: "+ String.format("%.2f",HFL1a2));
        Log.i("Hay-calcP1","Hk: "+ String.format("%.2f",Hk_tot));
        Log.i("Hay-calcP1","Z1: "+ String.format("%.2f",Z1));
        Log.i("Hay-calcP1","V1: "+ String.format("%.3f",V1));
        Log.i("Hay-calcP1","Hv1: "+ String.format("%.2f",Hv1));
        // Example: Z2=1, Z1=0, P2=3, V2=1 (Hv2≈0.051), V1=0.5 (Hv1≈0.013), loss 0.2 and Hk 0.1
        // give P1 ≈ 4.34.
        P1 = Z2 - Z1 + P2 + (Hv2 - Hv1) + HFL1a2 + Hk_tot;
        Log.i("Hay-calcP1","P1: "+ String.format("%.2f",P1));
        return P1;
    }

    /**
     * Counts exact matches of palabra in the list. DefHeights uses it to add each parent only once
     * per level.
     */
    public int repeticiones(ArrayList<String> listado1, String palabra){
        String nombre;
        int listasize, contarlista, repeticion;
        repeticion = 0;
        listasize=listado1.size();
        for(contarlista = 0; contarlista <= listasize-1; ++contarlista){
            nombre = listado1.get(contarlista);
            if(nombre.equals(palabra)){
                repeticion += 1;
            }
        }
        return repeticion;
    }

    /**
     * Sets CF to 1 for flush-valve fixtures. setUMandQforPipe and setQforNode read CF to choose
     * the column 2 flow from UMQ.
     */
    public void findflux(){
        String MuebleNodo;
        int contar;
        for(contar=0; contar <= listaNodos.size()-1;++contar) {
            MuebleNodo = listaNodos.get(contar).getMueble();
            // Matches the two flush-valve fixtures of ArrayMueblesUM only. CF is never reset to 0
            // here, so a value set earlier stays.
            if(MuebleNodo.equals("FlushWC")||MuebleNodo.equals("FlushUrinal")) {
                listaNodos.get(contar).setCF(1);
            }
        }
    }

    /**
     * Rebuilds both orphan lists. A pipe is an orphan when its start or end ID matches no node,
     * and a node is an orphan when no pipe starts or ends at it. Only IDs are stored, so the lists
     * stay readable after later removals shift positions.
     */
    public void FindOrphans(){
        int AllNodes, AllPipes, verifInicio, verifFinal, verifNodo, countN, countP, contarP, contarN;
        String Inicio, Final;

        orphanPipes.clear();
        orphanNodes.clear();

        AllNodes = listaNodos.size();
        AllPipes = listapipes.size();

        // Counts matches of each end ID among all nodes. A zero on either end is enough to list
        // the pipe, once.
        for(contarP=0;contarP<=AllPipes-1;++contarP){
            verifInicio = 0;
            verifFinal = 0;
            Inicio = listapipes.get(contarP).getStartNode();
            Final = listapipes.get(contarP).getEndNode();
            for(contarN=0;contarN<=AllNodes-1;++contarN){
                if(Inicio.equals(listaNodos.get(contarN).getNodeID())){
                    verifInicio++;
                }
                if(Final.equals(listaNodos.get(contarN).getNodeID())){
                    verifFinal++;
                }
            }
            if(verifFinal == 0||verifInicio == 0){
                orphanPipes.add(listapipes.get(contarP).getPipeID());
            }
        }
        // A node with any pipe touching it counts as connected, whatever the direction of that
        // pipe.
        for(countN=0;countN<=AllNodes-1;++countN){
            verifNodo = 0;
            for(countP=0;countP<=AllPipes-1;++countP){
                Inicio = listapipes.get(countP).getStartNode();
                Final = listapipes.get(countP).getEndNode();
                if(listaNodos.get(countN).getNodeID().equals(Inicio)||listaNodos.get(countN).getNodeID().equals(Final)){
                    verifNodo++;
                }
            }
            if(verifNodo == 0){
                orphanNodes.add(listaNodos.get(countN).getNodeID());
            }
        }
    }

    /**
     * Sizes of the lists built by the last FindOrphans call.
     */
    public int nodoshuerfanos(){
        return orphanNodes.size();
    }
    public int pipeshuerfanos(){
        return orphanPipes.size();
    }

    /**
     * Returns an orphan node ID by position in the list from the last FindOrphans call.
     */
    public String getOrphanN(int posorphan1){
        String nombrepipe = orphanNodes.get(posorphan1);
        return nombrepipe;
    }

    public String getOrphanP(int posorphan2){
        String nombrepipe = orphanPipes.get(posorphan2);
        return nombrepipe;
    }

    /**
     * Removing by index shifts every later pipe down one place, so any position obtained earlier
     * from searchPipeinlist may now point at a different pipe.
     */
    public void erasePipe(int posPipex){
        listapipes.remove(posPipex);
    }

    /**
     * Same shift applies to node positions, and listahojas still holds the removed Node until
     * listanodosconmueble runs again.
     */
    public void eraseNode(int posNodex){
        listaNodos.remove(posNodex);
    }

    /**
     * finalcall is only stored and returned here.
     */
    public void setFinalcall(int callvalue){
        finalcall = callvalue;
    }
    public int getFinalcall(){
        return finalcall;
    }

    /**
     * Gives each node a height: leaves get 0 and a parent gets one more than the tallest of its
     * right, left and third children. The walk goes level by level from the leaves up along
     * getParent links, with Listadummy as the current level and Listadummy2 collecting the next
     * one. Example: leaf A alone under B makes B 1, and B beside leaf C under D makes D 2.
     */
    public void DefHeights(){
        int Max2, NodosTotales, SizeNodDum, ListaDum, contarx, posnodo, preventloop;
        String Nombre, NodeName, NodeName2, nombrePadre;
        ArrayList<String> Listadummy = new ArrayList<>();
        ArrayList<String> Listadummy2 = new ArrayList<>();
        Listadummy.clear();
        // Listadummy becomes the Nodosconmueble list object itself, so the clearing and refilling
        // below also change that field. Calling listanodosconmueble also refreshes listahojas and
        // the tipo flags.
        Listadummy = listanodosconmueble();
        Max2 = Listadummy.size();
        int contary;
        NodosTotales = listaNodos.size();
        // Every leaf starts at height 0 before any parent reads it.
        for(contary = 0; contary <= Max2-1; ++contary) {
            NodeName2 = Listadummy.get(contary);
            int PosNode = searchNodeinlist(NodeName2);
            listaNodos.get(PosNode).setAltura(0);
        }
        // Caps the upward walk at one pass per node, more than the deepest tree needs.
        preventloop = NodosTotales;
        do{
            SizeNodDum = Listadummy.size();
            // With a single node on this level, only its parent is queued and recomputed, and the
            // parent's other children are not refreshed first. A parent with an empty left child
            // but a set third child matches none of the three tests and keeps its old height.
            if(SizeNodDum == 1){
                Nombre = Listadummy.get(0);
                posnodo = searchNodeinlist(Nombre);
                // An empty parent string marks a root, which ends the walk on that path.
                if(!listaNodos.get(posnodo).getParent().isEmpty()){
                    nombrePadre = listaNodos.get(posnodo).getParent();
                    int pospadre = searchNodeinlist(nombrePadre);
                    Listadummy2.add(nombrePadre);
                    String lCh = listaNodos.get(pospadre).getLeftChild();
                    String tCh = listaNodos.get(pospadre).getThirdChild();
                    if(lCh.isEmpty() && tCh.isEmpty()){
                        AlturaDerecha(nombrePadre);
                    }
                    else if(!lCh.isEmpty() && tCh.isEmpty()){
                        AlturaDerIzq(nombrePadre);
                    }
                    else if(!lCh.isEmpty() && !tCh.isEmpty()){
                        AlturaDerIzqTot(nombrePadre);
                    }
                }
            } else {
                // With several nodes on the level, each one queues its parent once, refreshes any
                // non-leaf sibling that also sits on this level, and then recomputes the parent.
                ListaDum = Listadummy.size();
                for (contarx = 0; contarx <= ListaDum - 1; ++contarx) {
                    NodeName = Listadummy.get(contarx);
                    posnodo = searchNodeinlist(NodeName);
                    nombrePadre = listaNodos.get(posnodo).getParent();
                    if(!listaNodos.get(posnodo).getParent().isEmpty()){
                        int repetido;
                        if (!listaNodos.get(posnodo).getParent().isEmpty()) {
                            // repeticiones keeps the next level free of duplicate parents when
                            // siblings share a parent.
                            if (Listadummy2.size() == 0) {
                                Listadummy2.add(nombrePadre);
                            } else {
                                repetido = repeticiones(Listadummy2, nombrePadre);
                                if (repetido < 1) {
                                    Listadummy2.add(nombrePadre);
                                }
                            }
                        }
                        // The parent must be in listaNodos, and whichever child names are
                        // non-empty must resolve too, or the Altura helpers call get(-99).
                        int padrepos = searchNodeinlist(nombrePadre);
                        String hijoderecho = listaNodos.get(padrepos).getRightChild();
                        String hijoizquierdo = listaNodos.get(padrepos).getLeftChild();
                        String hijotercero = listaNodos.get(padrepos).getThirdChild();
                        // The whole test reduces to an empty left child, whatever the third child
                        // holds, so the right child is the only one used in this branch.
                        if ((hijoizquierdo.equals("") && hijotercero.equals("")) || (hijoizquierdo.equals(""))) {
                            int posrCh = searchNodeinlist(hijoderecho);
                            int altura = listaNodos.get(posrCh).getAltura();
                            // Sets the parent from the right child's height. The AlturaDerecha
                            // call at the end of this branch writes the same value again, after
                            // the right child may have been refreshed.
                            listaNodos.get(padrepos).setAltura(altura+1);
                            for(contary = 0; contary <= SizeNodDum-1; ++contary){
                                String dummyName = Listadummy.get(contary);
                                if(dummyName.equals(hijoderecho)) {
                                    // Only a non-leaf child is refreshed. Leaves keep the 0 they
                                    // got at the start.
                                    int tipo = listaNodos.get(posrCh).getTipo();
                                    if(tipo != 0) {
                                        String nietoizquierdo = listaNodos.get(posrCh).getLeftChild();
                                        String nietotercero = listaNodos.get(posrCh).getThirdChild();
                                        if (nietoizquierdo.isEmpty() && nietotercero.isEmpty()) {
                                            AlturaDerecha(hijoderecho);
                                        } else if (!nietoizquierdo.isEmpty() && nietotercero.isEmpty()) {
                                            AlturaDerIzq(hijoderecho);
                                        } else if (!nietoizquierdo.isEmpty() && !nietotercero.isEmpty()) {
                                            AlturaDerIzqTot(hijoderecho);
                                        }
                                    }
                                }
                            }
                            AlturaDerecha(nombrePadre);
                        } else if ((!hijoizquierdo.isEmpty()) && (hijotercero.isEmpty())) {
                            // Here the right and left children are both set and the third is
                            // empty, so the parent takes the larger of the two plus one after any
                            // of them on this level is refreshed.
                            int posrCh = searchNodeinlist(hijoderecho);
                            int poslCh = searchNodeinlist(hijoizquierdo);
                            for(contary = 0; contary <= SizeNodDum-1; ++contary){
                                String dummyName = Listadummy.get(contary);
                                if(dummyName.equals(hijoderecho)) {
                                    String nietoizquierdo = listaNodos.get(posrCh).getLeftChild();
                                    String nietotercero = listaNodos.get(posrCh).getThirdChild();
                                    int tipo = listaNodos.get(posrCh).getTipo();
                                    if(tipo != 0) {
                                        if (nietoizquierdo.isEmpty() && nietotercero.isEmpty()) {
                                            AlturaDerecha(hijoderecho);
                                        } else if (!nietoizquierdo.isEmpty() && nietotercero.isEmpty()) {
                                            AlturaDerIzq(hijoderecho);
                                        } else if (!nietoizquierdo.isEmpty() && !nietotercero.isEmpty()) {
                                            AlturaDerIzqTot(hijoderecho);
                                        }
                                    }
                                }
                                if(dummyName.equals(hijoizquierdo)){
                                    String nietoizquierdo = listaNodos.get(poslCh).getLeftChild();
                                    String nietotercero = listaNodos.get(poslCh).getThirdChild();
                                    int tipo = listaNodos.get(poslCh).getTipo();
                                    if(tipo != 0) {
                                        if (nietoizquierdo.isEmpty() && nietotercero.isEmpty()) {
                                            AlturaDerecha(hijoizquierdo);
                                        } else if (!nietoizquierdo.isEmpty() && nietotercero.isEmpty()) {
                                            AlturaDerIzq(hijoizquierdo);
                                        } else if (!nietoizquierdo.isEmpty() && !nietotercero.isEmpty()) {
                                            AlturaDerIzqTot(hijoizquierdo);
                                        }
                                    }
                                }
                            }
                            AlturaDerIzq(nombrePadre);
                        } else {
                            // Reached only when the left and third children are both non-empty, so
                            // the chain at the end always picks AlturaDerIzqTot.
                            int posrCh = searchNodeinlist(hijoderecho);
                            int poslCh = searchNodeinlist(hijoizquierdo);
                            int postCh = searchNodeinlist(hijotercero);
                            for(contary = 0; contary <= SizeNodDum-1; ++contary){
                                String dummyName = Listadummy.get(contary);
                                if(dummyName.equals(hijoderecho)) {
                                    String nietoizquierdo = listaNodos.get(posrCh).getLeftChild();
                                    String nietotercero = listaNodos.get(posrCh).getThirdChild();
                                    int tipo = listaNodos.get(posrCh).getTipo();
                                    if(tipo != 0) {
                                        if (nietoizquierdo.isEmpty() && nietotercero.isEmpty()) {
                                            AlturaDerecha(hijoderecho);
                                        } else if (!nietoizquierdo.isEmpty() && nietotercero.isEmpty()) {
                                            AlturaDerIzq(hijoderecho);
                                        } else if (!nietoizquierdo.isEmpty() && !nietotercero.isEmpty()) {
                                            AlturaDerIzqTot(hijoderecho);
                                        }
                                    }
                                }
                                if(dummyName.equals(hijoizquierdo)){
                                    String nietoizquierdo = listaNodos.get(poslCh).getLeftChild();
                                    String nietotercero = listaNodos.get(poslCh).getThirdChild();
                                    int tipo = listaNodos.get(poslCh).getTipo();
                                    if(tipo != 0) {
                                        if (nietoizquierdo.isEmpty() && nietotercero.isEmpty()) {
                                            AlturaDerecha(hijoizquierdo);
                                        } else if (!nietoizquierdo.isEmpty() && nietotercero.isEmpty()) {
                                            AlturaDerIzq(hijoizquierdo);
                                        } else if (!nietoizquierdo.isEmpty() && !nietotercero.isEmpty()) {
                                            AlturaDerIzqTot(hijoizquierdo);
                                        }
                                    }
                                }
                                if(dummyName.equals(hijotercero)){
                                    String nietoizquierdo = listaNodos.get(postCh).getLeftChild();
                                    String nietotercero = listaNodos.get(postCh).getThirdChild();
                                    int tipo = listaNodos.get(postCh).getTipo();
                                    if(tipo != 0) {
                                        if (nietoizquierdo.isEmpty() && nietotercero.isEmpty()) {
                                            AlturaDerecha(hijotercero);
                                        } else if (!nietoizquierdo.isEmpty() && nietotercero.isEmpty()) {
                                            AlturaDerIzq(hijotercero);
                                        } else if (!nietoizquierdo.isEmpty() && !nietotercero.isEmpty()) {
                                            AlturaDerIzqTot(hijotercero);
                                        }
                                    }
                                }
                            }
                            if ((hijoizquierdo.isEmpty() && hijotercero.isEmpty())) {
                                AlturaDerecha(nombrePadre);
                            } else if ((!hijoizquierdo.isEmpty()) && (hijotercero.isEmpty())) {
                                AlturaDerIzq(nombrePadre);
                            } else if ((!hijoizquierdo.isEmpty()) && (!hijotercero.isEmpty())) {
                                AlturaDerIzqTot(nombrePadre);
                            }
                        }
                    }
                }
            }
            // The walk goes on until no parents are left, or the pass cap runs out.
            int Max3;
            // The collected parents become the next level. Clearing Listadummy2 after the copy
            // keeps levels from mixing.
            Listadummy.clear();
            Max3 = Listadummy2.size();
            for(int contar4 = 0; contar4 <= Max3-1; ++contar4){
                Listadummy.add(Listadummy2.get(contar4));
            }
            Listadummy2.clear();
            preventloop--;
        }
        while((!Listadummy.isEmpty())&&(preventloop > 0));
    }

    /**
     * Sets the node's height to its right child's height plus one. The right child must name an
     * existing node.
     */
    public void AlturaDerecha(String Nombre){
        int posnombre = searchNodeinlist(Nombre);
        String hijoder = listaNodos.get(posnombre).getRightChild();
        int poshijoder = searchNodeinlist(hijoder);
        int Hhijoder = listaNodos.get(poshijoder).getAltura();
        listaNodos.get(posnombre).setAltura(Hhijoder+1);
    }

    /**
     * Height is one more than the taller of the right and left children. On a tie the right
     * child's value is used, which is the same number.
     */
    public void AlturaDerIzq(String Nombre){
        int posnombre = searchNodeinlist(Nombre);
        String hijoder = listaNodos.get(posnombre).getRightChild();
        int poshijoder = searchNodeinlist(hijoder);
        int Hhijoder = listaNodos.get(poshijoder).getAltura();

        String hijoizq = listaNodos.get(posnombre).getLeftChild();
        int poshijoizq = searchNodeinlist(hijoizq);
        int Hhijoizq = listaNodos.get(poshijoizq).getAltura();
        if (Hhijoder >= Hhijoizq){
            listaNodos.get(posnombre).setAltura(Hhijoder+1);
        }
        else {
            listaNodos.get(posnombre).setAltura(Hhijoizq+1);
        }
    }

    /**
     * Height is one more than the tallest of the three children. Example: heights right 2, left 3
     * and third 1 fail the first test, left 3 beats third 1, and the node gets 4.
     */
    public void AlturaDerIzqTot(String Nombre){
        int posnombre = searchNodeinlist(Nombre);
        String hijoder = listaNodos.get(posnombre).getRightChild();
        int poshijoder = searchNodeinlist(hijoder);
        int Hhijoder = listaNodos.get(poshijoder).getAltura();

        String hijoizq = listaNodos.get(posnombre).getLeftChild();
        int poshijoizq = searchNodeinlist(hijoizq);
        int Hhijoizq = listaNodos.get(poshijoizq).getAltura();

        String hijoter = listaNodos.get(posnombre).getThirdChild();
        int poshijoter = searchNodeinlist(hijoter);
        int Hhijoter = listaNodos.get(poshijoter).getAltura();

        if (Hhijoder >= Hhijoizq){
            if(Hhijoder >= Hhijoter){
                listaNodos.get(posnombre).setAltura(Hhijoder+1);
            }
            else{
                listaNodos.get(posnombre).setAltura(Hhijoter+1);
            }
        }
        else if (Hhijoizq > Hhijoter){
            listaNodos.get(posnombre).setAltura(Hhijoizq+1);
        }
        else {
            listaNodos.get(posnombre).setAltura(Hhijoter+1);
        }
    }

    /**
     * Rebuilds Raices from the nodes whose parent is exactly the empty string. A parent of "-999"
     * is not empty, so such a node is not taken as a root.
     */
    public void buscaraiz(){
        int max7, k1;
        Raices.clear();
        max7 = listaNodos.size();
        for(k1 = 0; k1 <= max7-1; ++k1){
            if(listaNodos.get(k1).getParent().isEmpty()){
                Raices.add(listaNodos.get(k1).getNodeID());
            }
        }
    }

    /**
     * Root count from the last buscaraiz call.
     */
    public int CantRaices(){
        int cantidad;
        cantidad = Raices.size();
        return cantidad;
    }

    /**
     * Throws when pos is not below CantRaices(), including pos 0 when no root was found.
     */
    public String getRaiz(int pos){
        String nombre = Raices.get(pos);
        return nombre;
    }

    /**
     * Empties the node, pipe, leaf and error lists. ramas, Raices, Nodosconmueble, the orphan
     * lists and Puntas keep their contents until their own builders run again.
     */
    public void clearAll(){
        if(!listaNodos.isEmpty()){
            listaNodos.clear();
        }
        if(!listapipes.isEmpty()){
            listapipes.clear();
        }
        if(!listahojas.isEmpty()){
            listahojas.clear();
        }
        if(!listaerrores.isEmpty()){
            listaerrores.clear();
        }
    }

    /**
     * Errors are kept in the order added and read back by index through getError.
     */
    public void addError(String error){
        listaerrores.add(error);
    }

    public String getError(int k){
        return listaerrores.get(k);
    }

    public int cantErrores(){
        return listaerrores.size();
    }

    /**
     * Loads fixture units into UM_in and the table's column 2 value into the pressure of each node
     * whose fixture is in ArrayMueblesUM. Nodes marked "None" or empty get pressure -999.0. Any
     * other unknown name is left as it was.
     */
    public void setPreq(){
        double UnidadMueble, Prequerida;
        int max5, k;
        for(int contar2 = 0; contar2 <= listaNodos.size()-1; ++contar2){
            String TXT = listaNodos.get(contar2).getMueble();
            // An empty fixture string is treated like "None" and gets the -999.0 marker below.
            if(!(TXT.equals("None")) && !(TXT.isEmpty())) {
                max5 = ArrayMueblesUM.length;
                for(k = 0; k <= max5-1; ++k){
                    String compare = ArrayMueblesUM[k][0];
                    // The table is scanned here only to confirm the name, and both finder calls
                    // scan it again for their own columns. The break stops after the first match.
                    if(TXT.equals(compare)){

                        UnidadMueble = FindUMMuebles(TXT);
                        listaNodos.get(contar2).setUM_in(UnidadMueble);
                        Prequerida = FindP_reqMuebles(TXT);
                        listaNodos.get(contar2).setPresion(Prequerida);
                        break;
                    }
                }
            }
            else{
                listaNodos.get(contar2).setPresion(-999.0);
            }
        }
    }

    /**
     * For each node whose fixture is in ArrayMueblesUM, sets tipo to 0 and UM_in to the fixture
     * units. Nodes with other fixture names keep their current tipo and UM_in.
     */
    public void defineTipo(){
        double UM;
        for(int count8x = 0; count8x <= listaNodos.size()-1; ++count8x) {
            String MuebleX = listaNodos.get(count8x).getMueble();
            for (int count7x = 0; count7x <= ArrayMueblesUM.length-1; ++count7x) {
                if (MuebleX.equals(ArrayMueblesUM[count7x][0])) {
                    listaNodos.get(count8x).setTipo(0);
                    UM = FindUMMuebles(MuebleX);
                    listaNodos.get(count8x).setUM_in(UM);
                    break;
                }
            }
        }
    }

    /**
     * Sets every parent to "", which buscaraiz treats as a root. buscar_ramas fills only parents
     * that still read "-999", so it does not refill these.
     */
    public void clearParents(){
        for(int num1 = 0; num1 <= listaNodos.size()-1; ++num1) {
            listaNodos.get(num1).setParent("");//Limpia los padres de todos
        }
    }

    /**
     * Finds the tips of the network and keeps only those whose fixture is "None". If no tip is
     * "None", Puntas ends up empty. Example: tips [A (WC), B (None)] give repNone=1, the loop
     * removes A, and [B] is left.
     */
    public void findpuntas(){
        int repeticiones, max, max5, num1, num2, num3, repNone;
        String inicio, fin;
        max = listapipes.size();
        // A tip is the end node of a pipe that does not start any pipe. Puntas is rebuilt on each
        // call, and a node ending several pipes is added once for each of them.
        Puntas.clear();
        for(num1 = 0; num1 <= max-1; ++num1){
            repeticiones = 0;
            fin = listapipes.get(num1).getEndNode();
            for(num2 = 0; num2 <= max-1; ++num2){
                inicio = listapipes.get(num2).getStartNode();
                if(fin.equals(inicio)){
                    repeticiones++;
                }
            }
            if(repeticiones == 0){
                Puntas.add(fin);
            }
        }
        if(!Puntas.isEmpty() && Puntas.size() != 0){
            repNone = 0;
            for (num3 = 0; num3 <= Puntas.size() - 1; ++num3) {
                if (listaNodos.get(searchNodeinlist(Puntas.get(num3))).getMueble().equals("None")) {
                    repNone += 1;
                }
            }
            // Counts "None" tips first. With none of them, the whole list is dropped in the else
            // branch instead of being filtered.
            if(repNone != 0) {
                do {
                    repNone = 0;
                    max5 = Puntas.size();
                    for (num3 = 0; num3 <= max5 - 1; ++num3) {
                        int pos = searchNodeinlist(Puntas.get(num3));
                        if (!listaNodos.get(pos).getMueble().equals("None")) {
                            // Removes one fixture tip per pass and breaks, so the index shift
                            // caused by remove never skips an element.
                            Puntas.remove(num3);
                            break;
                        }
                    }
                    // Repeats while a tip with a fixture is left, so only the "None" tips stay.
                    int max6 = Puntas.size();
                    for (num3 = 0; num3 <= max6 - 1; ++num3) {
                        int pos = searchNodeinlist(Puntas.get(num3));
                        if (!listaNodos.get(pos).getMueble().equals("None")) {
                            repNone += 1;
                        }
                    }
                }
                while (repNone > 0);
            }
            else{
                // No tip lacks a fixture, so no tip is kept.
                Puntas.clear();
            }
        }

    }

    /**
     * Size of Puntas as left by the last findpuntas call, or 0 if it is empty.
     */
    public int getPuntas(){
        int tam = 0;
        if(!Puntas.isEmpty()){
            tam = Puntas.size();
        }
        return tam;
    }

    /**
     * Tip name by position in Puntas, valid for 0 up to getPuntas()-1.
     */
    public String getpuntaname(int i){
        String name = Puntas.get(i);
        return name;
    }

    /**
     * Fixture name in row i of ArrayMueblesUM, for 0 up to cantMuebles()-1.
     */
    public String getMueblearray(int i){
        return ArrayMueblesUM[i][0];
    }

    public int cantMuebles(){
        return ArrayMueblesUM.length;
    }

    /**
     * Sets tipo 0 for node i when its fixture name appears in ArrayMueblesUM. It never assigns any
     * other tipo, so a node already at 0 stays a leaf.
     */
    public void chooseType(int i){
        String Mueble = listaNodos.get(i).getMueble();
        for(int k = 0; k <= ArrayMueblesUM.length-1; ++k){
            String Fixture = ArrayMueblesUM[k][0];
            if (Fixture.equals(Mueble)){
                listaNodos.get(i).setTipo(0);
                break;
            }
        }
    }

    /**
     * Stores the flag read back by getTakePreqFromFile.
     */
    public void setPreqfromFile(int k){
        TakePreqFromFile = k;
    }
    public int getTakePreqFromFile(){
        return TakePreqFromFile;
    }

    /**
     * Sets each node's own flow from its UM_in by the same UMQ bracketing and interpolation that
     * setUMandQforPipe uses for pipes. CF equal to 1 takes the column 2 flow, any other value the
     * column 1 flow.
     */
    public void setQforNode(){
        String nodename;
        int limit5, contador20, posNode, Flux;
        double UM_pipe;
        limit5 = listaNodos.size();
        Parint ubicacionUM;
        for(contador20 = 0; contador20 <= limit5-1; ++contador20){
            nodename = listaNodos.get(contador20).getNodeID();
            // The lookup finds the first node with this ID. With unique IDs it equals contador20,
            // but if IDs repeat, CF and UM_in come from the first node while the flow is written
            // to the current one.
            posNode = searchNodeinlist(nodename);
            Flux = listaNodos.get(posNode).getCF();
            UM_pipe = listaNodos.get(posNode).getUM_in();
            ubicacionUM = pos_UM(UM_pipe);
            Pardouble gastospipe = Encuentragasto(ubicacionUM, UM_pipe);
            if(Flux == 1){
                listaNodos.get(contador20).setFlow(gastospipe.get2());
            }
            else{
                listaNodos.get(contador20).setFlow(gastospipe.get1());
            }
        }
    }

}
