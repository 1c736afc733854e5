package com.talnetor.ihs_v02_dev;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity {

    //VARIABLES GLOBALES//
    private int TAKE_PREQ_FROM_FILE = -1;
    private AdView mAdView;

    /**
     * Request code that tells the document picker's result apart in onActivityResult.
     */
    private static final int READ_REQUEST_CODE = 42;

    /**
     * Request code passed with the storage permission request.
     */
    static final Integer WRITE_EXST = 0x3; //For writing external storage request
    private String NODORAIZ;
    private String Path2Open; //Name of the INP selected search file
    private String FullPathOpenedFile; //This is the full path of the file opened.
    private String ProjectName;

    ArrayList<String> FileLines = new ArrayList<String>(); //This array list contains all the elements of the result file.

    private ArrayList<String> lineasarchivo = new ArrayList<String>(); //This array list contains each line of the file.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //FIX ORIENTATION

        final int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Run before any screen casts getApplication() to ListadoNodos.
        ListadoNodos.getInstance(); //Creation of Nodes List
        MobileAds.initialize(this, getResources().getString(R.string.adMobId)); //AD

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }


    public void openFile (View view){

        // Every cast of getApplication() to ListadoNodos requires ListadoNodos to be the
        // application class. All screens share its node and pipe lists.
        ListadoNodos Listado = (ListadoNodos) getApplication();
        int Nodos = Listado.tamaño();
        int Pipes = Listado.tamañopipes();

        // With no data, the picker opens directly. Otherwise the user confirms first, because
        // opening a file replaces everything.
        if(Nodos == 0 && Pipes == 0) {

            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("text/*");  //Para buscar archivos con una extension especifica.
            startActivityForResult(intent, READ_REQUEST_CODE);
        }

        else{
            // If there is information in the app, the user must confirm that it will be lost.

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirm");
            builder.setMessage("If you choose \"open file\" current data will be erased. Are you sure?");

            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {


                    //Si es SI se abre la ventana para leer el archivo.

                    ListadoNodos Listado = (ListadoNodos) getApplication();
                    // The data is cleared before the picker opens, so cancelling the picker still
                    // leaves the project empty.
                    Listado.clearAll();  //Se limpian todos los datos y se procede a abrir el archivo.

                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("text/*");  //Para buscar archivos con una extension especifica.
                    startActivityForResult(intent, READ_REQUEST_CODE);


                    dialog.dismiss();
                }


            });

            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();

            alert.show();
        }
    }

    @Override                                       //Desde acá inicia el proceso que hace que se muestre una ventana para buscar el archivo.
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultData) {

        ListadoNodos Listado = (ListadoNodos) getApplication();
        // Only picker results for READ_REQUEST_CODE that the user did not cancel are handled. A
        // null resultData is ignored.
        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            // The document selected by the user won't be returned in the intent.
            // Instead, a URI to that document will be contained in the return intent
            // provided to this method as a parameter.
            // Pull that URI using resultData.getData().
            Uri uri = null;
            if (resultData != null) {
                uri = resultData.getData();
                // readfile uses FileReader, so the document must resolve to a real file path.
                File Fileselected = new File(getRealPathFromURI(uri)); //Getting the "selected file" from the URI
                FullPathOpenedFile = Fileselected.getAbsolutePath();
                Toast.makeText(this, "File selected: "+FullPathOpenedFile,Toast.LENGTH_SHORT).show();

                // readfile clears and refills the lists, so the counts in the toasts below are
                // those of the new file.
                readfile(); //This function will proceed to read the file.  //Add nodes to the list.
                Toast.makeText(this,"Were added: "+String.valueOf(Listado.tamaño())+" nodos to the system.",Toast.LENGTH_SHORT).show();
                Toast.makeText(this,"Were added: "+String.valueOf(Listado.tamañopipes())+" pipes to the system.",Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Uses the provider's DATA column when the resolver returns a cursor that has it. With no
     * cursor or no such column, it falls back to the URI's own path.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = idx < 0 ? contentURI.getPath() : cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    public void removePipe(View view){
        ListadoNodos Listado = (ListadoNodos) getApplication();
        if(Listado.tamañopipes() == 0) {//Si no hay tubos creados no se pueden eliminar.
            Toast.makeText(this, "There are no pipes created.", Toast.LENGTH_SHORT).show();
        }
        else {

            Intent removePipeI = new Intent(this, RemovePipe.class);
            startActivity(removePipeI);  //Con esto pasa todo a la ventana nueva.

        }
    }

    public void removeNode(View view){
        ListadoNodos Listado = (ListadoNodos) getApplication();

        if(Listado.tamaño() == 0) {//Si no hay nodos creados no se pueden eliminar.
            Toast.makeText(this, "There are no nodes created.", Toast.LENGTH_SHORT).show();
        }
        else {

            Intent removeNodeI = new Intent(this, RemoveNode.class);
            startActivity(removeNodeI);  //Con esto pasa todo a la ventana nueva.

        }
    }

    public void CrearNodoWindow(View view) {
        Intent intent = new Intent(this, AddNodeActivity.class);
        startActivity(intent); //No necesitamos que nos devuelva nada, entonces no usamos "startActivityForResult". Eso se usa para retornar información hacia el inicio.
    }

    public void CreatePipeWindow(View view) {

        ListadoNodos Listado = (ListadoNodos) getApplication();
        // A pipe joins two distinct nodes, so at least two nodes must exist.
        if (Listado.tamaño() < 2) { //Si no hay al menos dos nodos creados no se pueden crear tubos.
            Toast.makeText(this, "You must create at least two nodes before creating a pipe.", Toast.LENGTH_SHORT).show();
        }
        else { //Si hay más de dos nodos ingresados, se permite la creación de tubos.

            Intent intentaddPipe = new Intent(this, AddPipeActivity.class);
            startActivity(intentaddPipe); //No necesitamos que nos devuelva nada, entonces no usamos "startActivityForResult". Eso se usa para retornar información hacia el inicio.

        }
    }

    public void tablanodos (View view){
        Intent Tabladenodos = new Intent(this, NodesTable.class);
        startActivity(Tabladenodos);
    }
    public void listartubos (View view){

    }



    // Botón Calcular
    public void calcular(View view){

        // Checks run in order: both lists non-empty, then no orphan nodes or pipes, then no leaf
        // without a fixture. Each failure opens its own screen or toast, and no calculation
        // happens.
        ListadoNodos Listado = (ListadoNodos) getApplication();
        //Verificar si existen nodos y tuberías

        if (Listado.tamaño() == 0 || Listado.tamañopipes() == 0) {

            if (Listado.tamaño() == 0)
                Toast.makeText(this, "Calculation can't be done. There are no nodes created. ",Toast.LENGTH_SHORT).show();

            if (Listado.tamañopipes() == 0) {
                Toast.makeText(this, "Calculation can't be done. There are no pipes created. ", Toast.LENGTH_SHORT).show();
            }
        }

        else {
            Listado.FindOrphans();  //===> Procedo a verificar si existen huérfanos dentro de la lista de tubos y nodos.
            if (Listado.nodoshuerfanos() > 0 || Listado.pipeshuerfanos() > 0) { //Si hay huérfanos en el sistema entonces no calculará.
                Intent intenterrors = new Intent(this, GeometryError.class);
                startActivity(intenterrors);
            }

            else{
                //Antes de proceder a calcular, se debe revisar si hay hojas que no tienen mueble asociado.
                Listado.findpuntas(); //Similar al chequeo de huérfanos, pero solamente marca las puntas sin mueble. Se guarda la cantidad de puntas.

                if (Listado.getPuntas() == 0) {//Si no hay puntas en el sistema se puede calcular.
                    // findpuntas sets the parent fields while it looks for leaves. These are
                    // cleared so that createTree and buscaraiz see only the links they build.
                    Listado.clearParents(); //The 'parent' field founded at each node for finding leaves need to be cleared prior doing calculations.
                    // The calculation runs only when this value is 0. solver2 does nothing for any
                    // other value.
                    TAKE_PREQ_FROM_FILE = Listado.getTakePreqFromFile();
                    solver2(TAKE_PREQ_FROM_FILE);
                }
                else{
                    Intent intenterrors2 = new Intent(this, ErrorHojas.class);
                    startActivity(intenterrors2);
                }
            }
        }
    }



//Aqui se hacen el cálculo de pérdidas de carga, de velocidades, UM, Q, P, etc, se necesitan los tubos y nodos creados para el cálculo.

    public void Solver(int PFROMFILE){
        // Older solver. It builds the tree and pressures in two leaf-to-root passes. It acts only
        // when PFROMFILE is 0.
        ListadoNodos Listado = (ListadoNodos) getApplication();

        Listado.calcLength(); //This function will iterate the pipe's list and calculate the length for each pipe registered.

        if (PFROMFILE == 0) {

            Listado.setPreq(); //This function set the script's Preq. in case that the data isn't known due to there aren't any data files.

            ArrayList<Pipe> ListaTuberias = new ArrayList<Pipe>();
            ArrayList<Pipe> Tuberiasdummy = new ArrayList<Pipe>();

            //Se necesita una copia de la información base existente de nodos y tubos.

            ListaTuberias.clear();
            ArrayList<Node> Nodosdummy = Listado.getListaNodos();
            ListaTuberias = Listado.getListaPipes();

            // Se crea una copia de la lista de tubos para no causar infinitiva concatenación de información.
            //Debe crearse una lista temporal que copie cada tubo para luego ser borrado desde el ambiente de ejecución.

            int tuberias = ListaTuberias.size();
            int iteracion;
            for (iteracion=0;iteracion<=tuberias-1;iteracion++){
                Pipe tuberia = ListaTuberias.get(iteracion);
                Tuberiasdummy.add(tuberia);
            }


            ArrayList<String> ListLeafs = new ArrayList<String>(); //Node without children is a leaf.
            ArrayList<String> Nodosconpadre = new ArrayList<String>();
            ArrayList<String> Nodospadre = new ArrayList<String>();


            //Se limpian los hijos de todos los nodos.
            int limite99 = Nodosdummy.size();
            // Child slots are reset so that the slot-filling in the passes below starts empty on
            // every node.
            for (int limpia=0;limpia<=limite99-1;limpia++){
                Listado.getNode(limpia).setRightChild("");
                Listado.getNode(limpia).setLeftChild("");
                Listado.getNode(limpia).setThirdChild("");
            }



            //Se deben obtener los ramales o nodos que no tienen hijos. Se revisará desde allí hacia el resto de la red.
            ListLeafs.clear();
            ListLeafs = Listado.listanodosconmueble();

            int tuberiasanalizadas = 0;

            Listado.calcLength(); //Is going to add the length of the pipes that haven't been calculated.


            int prevent = 0;
            ArrayList<String> ramasdummy;
            int cantidadpadres;
            int dif_dummy;
            int diferencia;

            // First pass, from the fixture nodes upward. It links children to parents, propagates
            // CF, records each parent's highest branch pressure and the slot holding it, and sums
            // fixture units.
            do{

                int cuantospadres = Nodospadre.size();
                if (cuantospadres>0){Nodospadre.clear();} //If is zero, there is no need to clear the parent's list.

                ramasdummy = Listado.findbranches(Tuberiasdummy, ListLeafs); //Tubos que parten donde se encontraron hojas.

                Listado.setUMandQforPipe(ramasdummy); //Function that set the fixture units and Q on each pipe that has been previously found on the system.

                Listado.calcvelocity(ramasdummy); //This will set the velocity value on each pipe.

                Listado.calcHLF(ramasdummy);


                for(int contarendo = 0;contarendo<=ramasdummy.size()-1;contarendo++){ //Esto recorre TODAS las ramas que parten donde se encuentran hojas. Es el primer paso para obtener el árbol.

                    String pipename1 = ramasdummy.get(contarendo);
                    int pospipe = Listado.searchPipeinlist(pipename1);
                    String padredummy = Listado.getPipe(pospipe).getStartNode(); // Esto retorna el nombre del nodo inicial al nodo padre.
                    int pospadre = Listado.searchNodeinlist(padredummy);
                    if (contarendo==0) {
                        Nodospadre.add(padredummy);
                    }
                    else if (Listado.repeticiones(Nodospadre,padredummy)==0){ //Si ya está el padre agregado en la lista no será necesario volver a agregarlo.
                        Nodospadre.add(padredummy); //En esta lista se guardan todos los nodos que DAN inicio a tubos (ramas.)
                    }
                    String nodohijo = Listado.getPipe(pospipe).getEndNode(); //Esto toma el nombre del NODO FINAL.
                    int poshijo = Listado.searchNodeinlist(nodohijo);
                    int Flux = Listado.getNode(poshijo).getCF();
                    // A CF of 1 on a child is copied to its parent. A child with CF 0 never clears
                    // the parent's value.
                    if (Flux==1){Listado.getNode(pospadre).setCF(Flux);} // Si el hijo tiene CF igual a 1 entonces el nodo padre también tiene el mismo valor de CF.


                    //Se revisa si el nodo hijo da inicio a otro tubo de la lista; en ese caso se determina quién es la mayor rama en ese nodo.

                    for (int verif=0;verif<=ramasdummy.size()-1;verif++){
                        String pipex = ramasdummy.get(verif);
                        int pospipex = Listado.searchPipeinlist(pipex);
                        String startdummy = Listado.getPipe(pospipex).getStartNode();

                        // When a child of this pass also starts another branch in the same pass,
                        // that child's slots and pressure are filled here. This happens before the
                        // child is processed as a parent.
                        if (nodohijo.equals(startdummy)){ //si es que el nodo inicial de otro tubo que está en la lista analizándose es el mismo que el hijo.

                            int posNodex = Listado.searchNodeinlist(startdummy);
                            String hijorCh = Listado.getNode(posNodex).getRightChild();
                            String hijolCh = Listado.getNode(posNodex).getLeftChild();
                            String hijotCh = Listado.getNode(posNodex).getThirdChild();
                            double P1dummy = Listado.calcP1forpipe(pipex); //Esta es la presión en este tubo, no la del nodo.

                            String hijobis = Listado.getPipe(pospipex).getEndNode();



                            // The first child goes to the right slot and sets the pressure
                            // outright. The left and third slots replace the pressure only when
                            // their P1 is higher, and setMajor records which slot (1, 2 or 3) gave
                            // the highest pressure.
                            if(hijorCh.isEmpty()||hijorCh.equals("")){
                                Listado.getNode(posNodex).setRightChild(hijobis);
                                Listado.getNode(posNodex).setPresion(P1dummy); //If there isn't any right child at the node, then set the pressure at the node.
                                Listado.getNode(posNodex).setMajor(1);
                            }
                            else if(hijolCh.isEmpty() || hijolCh.equals("")){
                                String compara1 = Listado.getNode(posNodex).getRightChild();
                                if(compara1.equals(hijobis)){
                                    //No hay caso. No se hace nada, no se ingresa el valor.
                                }
                                else {
                                    Listado.getNode(posNodex).setLeftChild(hijobis);

                                    if(P1dummy > Listado.getNode(posNodex).getPresion()) {

                                        Listado.getNode(posNodex).setPresion(P1dummy);
                                        Listado.getNode(posNodex).setMajor(2); //Se guarda en este nodo que la rama mayor es la IZQUIERDA

                                    }
                                }
                            }
                            else if(hijotCh.isEmpty() || hijolCh.equals("")){
                                String compara1 = Listado.getNode(posNodex).getRightChild();
                                String compara2 = Listado.getNode(posNodex).getLeftChild();
                                if (compara1.equals(hijobis) || compara2.equals(hijobis)){
                                    //No hay casos. No se hace nada, no se ingresa el valor.
                                }
                                else {
                                    Listado.getNode(posNodex).setThirdChild(hijobis);

                                    if (P1dummy > Listado.getNode(posNodex).getPresion()) {

                                        Listado.getNode(posNodex).setPresion(P1dummy);
                                        Listado.getNode(posNodex).setMajor(3); //Se guarda como parte mayor esta ubicación.
                                    }
                                }
                            }

                        }
                    }
                    Listado.getNode(poshijo).setParent(padredummy);


                    String rCh = Listado.getNode(pospadre).getRightChild();
                    String lCh = Listado.getNode(pospadre).getLeftChild();
                    String tCh = Listado.getNode(pospadre).getThirdChild();


                    //Determinación de la mayor presión del nodo padre.

                    double P1dummy = Listado.calcP1forpipe(pipename1);
                    if(rCh.isEmpty() || rCh.equals("")) {
                        Listado.getNode(pospadre).setRightChild(nodohijo);
                        Listado.getNode(pospadre).setPresion(P1dummy); //If there isn't any right child at the node, then set the pressure at the node.
                        Listado.getNode(pospadre).setMajor(1);
                    }

                    else if(lCh.isEmpty() || lCh.equals("")){
                        String comparax = Listado.getNode(pospadre).getRightChild();
                        if(comparax.equals(nodohijo)){
                            //No hay caso. No se hace nada, no se ingresa el valor.
                        }
                        else {
                            Listado.getNode(pospadre).setLeftChild(nodohijo);

                            if(P1dummy > Listado.getNode(pospadre).getPresion()) {

                                Listado.getNode(pospadre).setPresion(P1dummy);
                                Listado.getNode(pospadre).setMajor(2); //Se guarda en este nodo que la rama mayor es la IZQUIERDA

                            }
                        }
                    }
                    else if(tCh.isEmpty() || tCh.equals("")){

                        String comparax = Listado.getNode(pospadre).getRightChild();
                        String comparay = Listado.getNode(pospadre).getLeftChild();
                        if (comparax.equals(nodohijo) || comparay.equals(nodohijo)){
                            //No hay casos. No se hace nada, no se ingresa el valor.
                        }
                        else {
                            Listado.getNode(pospadre).setThirdChild(nodohijo);

                            if (P1dummy > Listado.getNode(pospadre).getPresion()) {

                                Listado.getNode(pospadre).setPresion(P1dummy);
                                Listado.getNode(pospadre).setMajor(3); //Se guarda como parte mayor esta ubicación.
                            }
                        }
                    }



                    Nodosconpadre.add(nodohijo); //Despues de todo esto, nos queda una lista de nodos HIJOS.
                }

                // Después de haber recorrido el sistema, se comienzan a sumar las unidades de mueble en cada nodo con el fin de obtener la cantidad total de UM.

                cantidadpadres = Nodospadre.size();
                // When a child is itself a parent in this pass, its UM_in is refreshed from its
                // own children first. The parent then sums its children, so two levels settle in a
                // single pass.
                for (int contary=0;contary<=cantidadpadres-1;contary++){
                    String nombreX = Nodospadre.get(contary); //Obtaining the nameparent
                    int pos_father = Listado.searchNodeinlist(nombreX);

                    String hijoderecho = Listado.getNode(pos_father).getRightChild();

                    String hijoizquierdo = Listado.getNode(pos_father).getLeftChild();

                    String hijotercero = Listado.getNode(pos_father).getThirdChild();


                    //Si el hijo derecho también es padre, primero se actualiza su UM con la suma de sus propios hijos.
                    for (int contder=0;contder<=cantidadpadres-1;contder++){
                        String nombredudoso = Nodospadre.get(contder);
                        if (nombredudoso.equals(hijoderecho)){
                            int gde = Listado.searchNodeinlist(nombredudoso);

                            double derUMder;
                            if (Listado.getNode(gde).getRightChild() != null && !Listado.getNode(gde).getRightChild().isEmpty()){
                                String derhijoder = Listado.getNode(gde).getRightChild();
                                int derposder = Listado.searchNodeinlist(derhijoder);
                                derUMder = Listado.getNode(derposder).getUM_in();
                            }
                            else derUMder = 0;

                            double derUMizq;
                            if (Listado.getNode(gde).getLeftChild() != null && !Listado.getNode(gde).getLeftChild().isEmpty()){
                                String derhijoizq = Listado.getNode(gde).getLeftChild();
                                int derposizq = Listado.searchNodeinlist(derhijoizq);
                                derUMizq = Listado.getNode(derposizq).getUM_in();
                            }
                            else derUMizq = 0;

                            double derUM3r;
                            if (Listado.getNode(gde).getThirdChild() != null && !Listado.getNode(gde).getThirdChild().isEmpty()){
                                String derhijo3r = Listado.getNode(gde).getThirdChild();
                                int derpos3r = Listado.searchNodeinlist(derhijo3r);
                                derUM3r = Listado.getNode(derpos3r).getUM_in();
                            }
                            else derUM3r = 0;

                            double SumaUM = derUMder+derUMizq+derUM3r;
                            Listado.getNode(gde).setUM_in(SumaUM);
                        }
                    }

                    //Lo mismo para el hijo izquierdo.
                    for (int contder=0;contder<=cantidadpadres-1;contder++){
                        String nombredudoso = Nodospadre.get(contder);
                        if (nombredudoso.equals(hijoizquierdo)){
                            int gde = Listado.searchNodeinlist(nombredudoso);

                            double izqUMder;
                            if (Listado.getNode(gde).getRightChild() != null && !Listado.getNode(gde).getRightChild().isEmpty()){
                                String izqhijoder = Listado.getNode(gde).getRightChild();
                                int izqposder = Listado.searchNodeinlist(izqhijoder);
                                izqUMder = Listado.getNode(izqposder).getUM_in();
                            }
                            else izqUMder = 0;

                            double izqUMizq;
                            if (Listado.getNode(gde).getLeftChild() != null && !Listado.getNode(gde).getLeftChild().isEmpty()){
                                String izqhijoizq = Listado.getNode(gde).getLeftChild();
                                int izqposizq = Listado.searchNodeinlist(izqhijoizq);
                                izqUMizq = Listado.getNode(izqposizq).getUM_in();
                            }
                            else izqUMizq = 0;

                            double izqUM3r;
                            if (Listado.getNode(gde).getThirdChild() != null && !Listado.getNode(gde).getThirdChild().isEmpty()){
                                String izqhijo3r = Listado.getNode(gde).getThirdChild();
                                int izqpos3r = Listado.searchNodeinlist(izqhijo3r);
                                izqUM3r = Listado.getNode(izqpos3r).getUM_in();
                            }
                            else izqUM3r = 0;

                            double SumaUM = izqUMder+izqUMizq+izqUM3r;
                            Listado.getNode(gde).setUM_in(SumaUM);
                        }
                    }

                    //Lo mismo para el tercer hijo.
                    for (int contder=0;contder<=cantidadpadres-1;contder++){
                        String nombredudoso = Nodospadre.get(contder);
                        if (nombredudoso.equals(hijotercero)){
                            int gde = Listado.searchNodeinlist(nombredudoso);

                            double TerUMder;
                            if (Listado.getNode(gde).getRightChild() != null && !Listado.getNode(gde).getRightChild().isEmpty()){
                                String Terhijoder = Listado.getNode(gde).getRightChild();
                                int Terposder = Listado.searchNodeinlist(Terhijoder);
                                TerUMder = Listado.getNode(Terposder).getUM_in();
                            }
                            else TerUMder = 0;

                            double TerUMizq;
                            if (Listado.getNode(gde).getLeftChild() != null && !Listado.getNode(gde).getLeftChild().isEmpty()){
                                String Terhijoizq = Listado.getNode(gde).getLeftChild();
                                int Terposizq = Listado.searchNodeinlist(Terhijoizq);
                                TerUMizq = Listado.getNode(Terposizq).getUM_in();
                            }
                            else TerUMizq = 0;

                            double TerUM3r;
                            if (Listado.getNode(gde).getThirdChild() != null && !Listado.getNode(gde).getThirdChild().isEmpty()){
                                String Terhijo3r = Listado.getNode(gde).getThirdChild();
                                int Terpos3r = Listado.searchNodeinlist(Terhijo3r);
                                TerUM3r = Listado.getNode(Terpos3r).getUM_in();
                            }
                            else TerUM3r = 0;

                            double SumaUM = TerUMder+TerUMizq+TerUM3r;
                            Listado.getNode(gde).setUM_in(SumaUM);
                        }
                    }


                    double UMder;
                    if (Listado.getNode(pos_father).getRightChild() != null && !Listado.getNode(pos_father).getRightChild().isEmpty()){
                        String hijoder = Listado.getNode(pos_father).getRightChild();
                        int posder = Listado.searchNodeinlist(hijoder);
                        UMder = Listado.getNode(posder).getUM_in();
                    }
                    else UMder = 0;

                    double UMizq;
                    if (Listado.getNode(pos_father).getLeftChild() != null && !Listado.getNode(pos_father).getLeftChild().isEmpty()){
                        String hijoizq = Listado.getNode(pos_father).getLeftChild();
                        int posizq = Listado.searchNodeinlist(hijoizq);
                        UMizq = Listado.getNode(posizq).getUM_in();
                    }
                    else UMizq = 0;

                    double UM3r;
                    if (Listado.getNode(pos_father).getThirdChild() != null && !Listado.getNode(pos_father).getThirdChild().isEmpty()){
                        String hijoter = Listado.getNode(pos_father).getThirdChild();
                        int pos3r = Listado.searchNodeinlist(hijoter);
                        UM3r = Listado.getNode(pos3r).getUM_in();
                    }
                    else UM3r = 0;

                    //Se escribe en el nodo padre la suma de las UM de sus hijos.

                    double SumaUM = UMder+UMizq+UM3r;
                    Listado.getNode(pos_father).setUM_in(SumaUM);

                }

                for(int iterador=0;iterador<=ramasdummy.size()-1;iterador++){
                    String pipename = ramasdummy.get(iterador);
                    //Se quitan de la lista de tubos que la calculadora debe recorrer (que antes era una copia de tubos de la lista de tubos principal.)

                    int canttubos = Tuberiasdummy.size();
                    for(int contador23=0;contador23<=canttubos-1;contador23++){
                        String pipe_dummy = Tuberiasdummy.get(contador23).getPipeID();
                        if (pipename.equals(pipe_dummy)){
                            Tuberiasdummy.remove(contador23); //Se remueve el tubo dentro de la lista, y se rompe el ciclo.
                            break;
                        }

                    }

                }

                tuberiasanalizadas = tuberiasanalizadas + ramasdummy.size();
                ListLeafs.clear();

                //Los padres pasan a ser las hojas de la siguiente pasada.
                int padres = Nodospadre.size();
                // The parents of this pass become the leaves for the next one.
                for(int ijk=0; ijk<=padres-1;ijk++){

                    ListLeafs.add(Nodospadre.get(ijk));

                }
                int Totaltuberias = Listado.tamañopipes();
                dif_dummy = Totaltuberias - tuberiasanalizadas;//Diferencia entre tubos totales y analizados. Si ya se han analizado todos, el valor debe ser igual a cero.
                diferencia = dif_dummy;
                // The first pass stops after four passes even when pipes remain.
                prevent++;
            } while (diferencia>0 && prevent<4); //While the system still has pipes that haven't been calculated, will update the fixtures units, but also will update the pressures.


            Listado.DefHeights();
            Listado.buscaraiz();
            int raices = Listado.CantRaices();
            if (raices==1){

                //======= OBTENCIÓN DE TODAS LAS TUBERÍAS ========

                int max333 = Listado.tamañopipes();
                ArrayList<String> Todas = new ArrayList<String>();
                for (int contar33=0;contar33<=max333-1;contar33++){
                    String namexx = Listado.getPipe(contar33).getPipeID();
                    Todas.add(namexx);
                }

                Listado.setUMandQforPipe(Todas); //Se obtiene Q y UM de cada tubería.
                Listado.calcvelocity(Todas); //Se calcula V en cada tubería.
                Listado.calcHLF(Todas);


                //===== Calculando componentes de pérdidas de carga e introduciéndolos a cada tubo correspondiente ======


                foundK4Pipes();
                calculateHk(); //This method will calculate the Hk for each tube.


                //==================== VALIDACIÓN DE HOJAS APARTE ==================

                ListLeafs.clear();
                ListLeafs = Listado.listanodosconmueble();//lista de nodos con mueble.

                // Nodes whose Tipo is not 0 get a pressure of -99. In the second pass, a -99 is
                // always replaced by the first branch pressure found.
                for (int countyz=0; countyz<=Listado.tamaño()-1;countyz++) {
                    int Tipo_dummy = Listado.getNode(countyz).getTipo();
                    if (Tipo_dummy !=0){
                        Listado.getNode(countyz).setPresion(-99);
                    }


                }



                //Se reinstaura la copia de la lista de tubos.

                Tuberiasdummy.clear();
                // Tuberiasdummy was emptied by the first pass, so it is refilled from the same
                // Pipe objects before the second pass.
                for (iteracion=0;iteracion<=tuberias-1;iteracion++){
                    Pipe tuberia = ListaTuberias.get(iteracion);
                    Tuberiasdummy.add(tuberia);
                }

                tuberiasanalizadas=0;


                do{
                    int cuantospadres = Nodospadre.size();
                    if (cuantospadres>0){Nodospadre.clear();} //If is zero, there is no need to clear the parent's list.

                    ramasdummy.clear(); // Se borran todas las ramas y se vuelven a encontrar.
                    ramasdummy = Listado.findbranches(Tuberiasdummy, ListLeafs);

                    for(int contarendo = 0;contarendo<=ramasdummy.size()-1;contarendo++){ //Esto recorre TODAS las ramas que parten donde se encuentran hojas.

                        String pipename1 = ramasdummy.get(contarendo);
                        int pospipe = Listado.searchPipeinlist(pipename1);
                        String padredummy = Listado.getPipe(pospipe).getStartNode(); // Esto retorna el nombre del nodo inicial al nodo padre.
                        int pospadre = Listado.searchNodeinlist(padredummy);
                        if (contarendo==0) {
                            Nodospadre.add(padredummy);
                        }
                        else if (Listado.repeticiones(Nodospadre,padredummy)==0){
                            //Si ya está el padre agregado en la lista no será necesario volver a agregarlo
                            Nodospadre.add(padredummy);

                        }
                        String nodohijo = Listado.getPipe(pospipe).getEndNode(); //Esto toma el nombre del NODO FINAL.
                        int poshijo = Listado.searchNodeinlist(nodohijo);

                        String rCh = Listado.getNode(pospadre).getRightChild();
                        String lCh = Listado.getNode(pospadre).getLeftChild();
                        String tCh = Listado.getNode(pospadre).getThirdChild();

                        Log.i("Hay-solver","/////////////////COMPROBACI\u00d3N DE PARENTEZCO EN LA LISTA////////////////");


                        //ver si el nodo hijo tiene hijos.
                        String nietoderecho = Listado.getNode(poshijo).getRightChild();
                        String nietoizquierdo = Listado.getNode(poshijo).getLeftChild();
                        String nietotercero = Listado.getNode(poshijo).getThirdChild();


                        //for para verificar si es que los hijos del nodo hijo calzan con algún nodo partida.
                        for(int contarxz=0; contarxz<=ramasdummy.size()-1;contarxz++){
                            String pipename2 = ramasdummy.get(contarxz);
                            int pospipe2 = Listado.searchPipeinlist(pipename2);
                            String pipe2_End = Listado.getPipe(pospipe2).getEndNode();
                            String pipe2_Start = Listado.getPipe(pospipe2).getStartNode();
                            double P1hijo;

                            if(nodohijo.equals(pipe2_Start)){
                                P1hijo = Listado.calcP1forpipe(pipename2);
                                //Tubo que parte desde nuestro nodo hijo a uno de sus ramales: se guarda en el hijo la mayor presión.

                                if (nietoderecho.equals(pipe2_End)){
                                    double P1getted = Listado.getNode(poshijo).getPresion();
                                    if(Listado.getNode(poshijo).getTipo()!=0 ) {
                                        // -99 marks a node with no pressure yet. Otherwise the
                                        // higher of the stored value and the branch value is kept.
                                        if (P1getted == -99) {
                                            Listado.getNode(poshijo).setPresion(P1hijo);
                                        } else if (P1getted > P1hijo) {
                                            //Es mayor la presion P1getted; se mantiene.
                                        } else {
                                            Listado.getNode(poshijo).setPresion(P1hijo);
                                        }
                                    }

                                }
                                else if(nietoizquierdo.equals(pipe2_End)){
                                    double P1getted = Listado.getNode(poshijo).getPresion();
                                    if(Listado.getNode(poshijo).getTipo()!=0 ) {
                                        if (P1getted == -99) {
                                            Listado.getNode(poshijo).setPresion(P1hijo);
                                        } else if (P1getted > P1hijo) {
                                            //Es mayor la presion P1getted; se mantiene.
                                        } else {
                                            Listado.getNode(poshijo).setPresion(P1hijo);
                                        }
                                    }
                                }
                                else if(nietotercero.equals(pipe2_End)){
                                    double P1getted = Listado.getNode(poshijo).getPresion();
                                    if (P1getted == -99) {
                                        Listado.getNode(poshijo).setPresion(P1hijo);
                                    } else if (P1getted > P1hijo) {
                                        //Es mayor la presion P1getted; se mantiene.
                                    } else {
                                        Listado.getNode(poshijo).setPresion(P1hijo);
                                    }
                                }
                            }
                        }
                        //Determinación de la mayor presión del nodo padre.
                        double P1dummy = Listado.calcP1forpipe(pipename1);
                        if (nodohijo.equals(rCh)){
                            if (P1dummy > Listado.getNode(pospadre).getPresion()){
                                Listado.getNode(pospadre).setPresion(P1dummy);
                                Listado.getNode(pospadre).setMajor(1); //Se guarda como parte mayor esta ubicación.
                            }
                        }
                        else if (nodohijo.equals(lCh)){
                            if (P1dummy > Listado.getNode(pospadre).getPresion()){
                                Listado.getNode(pospadre).setPresion(P1dummy);
                                Listado.getNode(pospadre).setMajor(2); //Se guarda como parte mayor esta ubicación.
                            }
                        }
                        else if (tCh.isEmpty()||tCh.equals("")){
                            if (P1dummy > Listado.getNode(pospadre).getPresion()){
                                Listado.getNode(pospadre).setPresion(P1dummy);
                                Listado.getNode(pospadre).setMajor(3); //Se guarda como parte mayor esta ubicación.
                            }
                        }

                        Nodosconpadre.add(nodohijo); //Despues de todo esto, nos queda una lista de nodos HIJOS.

                    }

                    for(int iterador=0;iterador<=ramasdummy.size()-1;iterador++){
                        String pipename = ramasdummy.get(iterador);
                        //Se quitan de la lista de tubos que la calculadora debe recorrer (que antes era una copia de tubos de la lista de tubos principal.)

                        int canttubos = Tuberiasdummy.size();
                        for(int contador23=0;contador23<=canttubos-1;contador23++){
                            String pipe_dummy = Tuberiasdummy.get(contador23).getPipeID();
                            if (pipename.equals(pipe_dummy)){
                                Tuberiasdummy.remove(contador23); //Se remueve el tubo dentro de la lista, y se rompe el ciclo.
                                break;
                            }

                        }

                    }

                    tuberiasanalizadas = tuberiasanalizadas + ramasdummy.size();
                    ListLeafs.clear();

                    //Los padres pasan a ser las hojas de la siguiente pasada.
                    int padres = Nodospadre.size();
                    for(int ijk=0; ijk<=padres-1;ijk++){

                        ListLeafs.add(Nodospadre.get(ijk));

                    }
                    dif_dummy = Listado.tamañopipes() - tuberiasanalizadas;//Diferencia entre tubos totales y analizados.
                    diferencia = dif_dummy;
                } while (diferencia>0); //While the system still has pipes that haven't been calculated.

                //====== AJUSTE DE PRESIONES EN EL SISTEMA ======
                ajustarP();
                // Here the node flows are set after ajustarP. solver2 sets them before ajustarP.
                Listado.setQforNode();


            }else {//IF EL SISTEMA TIENE MUCHAS RAÍCES
                // Joins the root names for the toast, for example "N1, N7".
                String Nodos = null;
                for(int contar98 = 0;contar98<=Listado.CantRaices()-1;contar98++){
                    if (contar98== 0){
                        Nodos = Listado.getRaiz(contar98);
                    }
                    else{
                        Nodos = Nodos+", "+Listado.getRaiz(contar98);
                    }
                }
                Toast.makeText(this,"In the system exists more than one initial node. Check nodes:\n"+Nodos, Toast.LENGTH_SHORT).show();
            }

        } //IF TAKEPREQ EQUAL 0

    }

    public void loop_recon (View view){

    }
    public void tablatubos (View view){
        Intent Tabladetubos = new Intent (this, PipesTable.class);
        startActivity(Tabladetubos);
    }

    public void isometrico (View view){
        Intent Vista_Iso = new Intent (this, Vista.class);
        startActivity(Vista_Iso);
    }

    public void pruebavector (View view){
        //Comienzo de prueba de funcionamiento de vectores.
        Vector3D vectorA = new Vector3D ();
        Vector3D vectorB = new Vector3D();
        vectorA.construirVector(0,0,0, 1,0,0);
        vectorB.construirVector(0,0,0, 0,1,0);
        Operaciones op = new Operaciones();
        op.angulovectores(vectorA, vectorB);

        op.poblarvalvulas();
    }


    /**
     * Sets the local loss coefficients (Ks, Kelbow, Ktee1, Ktee2, Kred) of every pipe. It walks
     * from the root pipes downstream, one level at a time. At each junction the fitting is chosen
     * from the angle between the incoming pipe and the pipes leaving its end node.
     */
    public void foundK4Pipes (){
        ListadoNodos Listado = (ListadoNodos) getApplication();
        int cantpipes = Listado.tamañopipes();

        // Every K starts at -99. The walk below overwrites the coefficients of each pipe it
        // reaches, and any pipe it does not reach keeps -99.
        for (int contarxx=0;contarxx<=cantpipes-1;contarxx++) {
            Listado.getPipe(contarxx).setKs(-99);
            Listado.getPipe(contarxx).setKelbow(-99);
            Listado.getPipe(contarxx).setKtee1(-99);
            Listado.getPipe(contarxx).setKtee2(-99);
            Listado.getPipe(contarxx).setKred(-99);
        }
        String startNode; String endnode;
        ArrayList <String> TuberiasDummy = new ArrayList<String>();
        ArrayList<String> Nodosfinales = new ArrayList<String>();
        ArrayList<String> Tuberiasfinales = new ArrayList <String>();

        //Se debe buscar el nodo inicial del sistema.
        String RAIZ = buscaraiz();

        //Primero se encuentra el tubo inicial dentro del sistema.
        for(int contarxy=0;contarxy<=cantpipes-1;contarxy++){
            startNode = Listado.getPipe(contarxy).getStartNode();

            // Pipes leaving the root have no upstream pipe to form a fitting with, so all their
            // coefficients are 0. They also form the first level of the walk.
            if(RAIZ.equals(startNode)){
                TuberiasDummy.add(Listado.getPipe(contarxy).getPipeID());
                Listado.getPipe(contarxy).setKred(0);
                Listado.getPipe(contarxy).setKelbow(0);
                Listado.getPipe(contarxy).setKtee1(0);
                Listado.getPipe(contarxy).setKtee2(0);
                Listado.getPipe(contarxy).setKs(0);
            }

            endnode = Listado.getPipe(contarxy).getEndNode();
            int posfinal = Listado.searchNodeinlist(endnode); //given node index
            int tipodummy = Listado.getNode(posfinal).getTipo();

            // Ks depends only on the end node: 1 when that node's Tipo is 0, otherwise 0. This is
            // set for every pipe, and it overrides the 0 just given to root pipes.
            if (tipodummy ==0){
                Listado.getPipe(contarxy).setKs(1);
            }
            else {
                Listado.getPipe(contarxy).setKs(0);
            }
        }

        int tuberiastotales = Listado.tamañopipes();

        int tuberias_analizadas2 = 0;
        int verifLoop = 0;
        int condicion;

        do {
            verifLoop++;

            int analisis = TuberiasDummy.size();
            for (int i = 0; i <= analisis - 1; i++) {
                int pospipe = Listado.searchPipeinlist(TuberiasDummy.get(i));
                String nodoinicial = Listado.getPipe(pospipe).getStartNode();
                int posinicial = Listado.searchNodeinlist(nodoinicial);


                String Nfinal = Listado.getPipe(pospipe).getEndNode();
                int posfinal = Listado.searchNodeinlist(Nfinal);


                //Se obtienen las coordenadas presentes en cada uno de los nodos para formar el vector del tubo.
                double X1 = Listado.getNode(posinicial).getNode_XCoord();
                double Y1 = Listado.getNode(posinicial).getNode_YCoord();
                double Z1 = Listado.getNode(posinicial).getNode_ZCoord();
                double X2 = Listado.getNode(posfinal).getNode_XCoord();
                double Y2 = Listado.getNode(posfinal).getNode_YCoord();
                double Z2 = Listado.getNode(posfinal).getNode_ZCoord();
                //Se construye un vector desde el nodo inicial de este tubo hacia el nodo final.
                Vector3D VectorA = new Vector3D();
                VectorA.construirVector(X1, Y1, Z1, X2, Y2, Z2);


                int repeticionesNf = 0;

                for (int j = 0; j <= cantpipes - 1; j++) {

                    String namePipe = Listado.getPipe(j).getPipeID();
                    String name = Listado.getPipe(j).getStartNode();

                    if (Nfinal.equals(name)) { //Si es que el nodo inicial de otro tubo es el FINAL del tubo que se está analizando.

                        repeticionesNf = repeticionesNf + 1;
                        Tuberiasfinales.add(namePipe);
                        String nameNode = Listado.getPipe(j).getStartNode();
                        // An end node is listed once, however many pipes leave it. buscarcadena
                        // returns 0 when the name is not in the list yet.
                        if (buscarcadena(Nodosfinales,nameNode)==0) {Nodosfinales.add(nameNode);}//Nodo desde donde se buscarán los tubos en el siguiente ciclo.
                    }
                }


                int MAX5 = Tuberiasfinales.size();
                if(MAX5 >0) {
                    // Exactly one pipe leaves this pipe's end node. That is treated as an elbow or
                    // a straight run, so its tee coefficients are cleared and only elbow and
                    // reduction values are chosen.
                    if (repeticionesNf == 1) {//Un solo tubo sale del nodo: codo o tramo recto.

                        int pipeupstream = Listado.searchPipeinlist(Tuberiasfinales.get(0)); //se busca la ubicación en el arreglo del primer elemento de la lista.
                        Listado.getPipe(pipeupstream).setKtee1(0);
                        Listado.getPipe(pipeupstream).setKtee2(0);

                        String Npos1 = Listado.getPipe(pipeupstream).getStartNode();
                        String Npos2 = Listado.getPipe(pipeupstream).getEndNode();

                        int pos1 = Listado.searchNodeinlist(Npos1);
                        int pos2 = Listado.searchNodeinlist(Npos2);
                        double XA = Listado.getNode(pos1).getNode_XCoord();
                        double YA = Listado.getNode(pos1).getNode_YCoord();
                        double ZA = Listado.getNode(pos1).getNode_ZCoord();

                        double XB = Listado.getNode(pos2).getNode_XCoord();
                        double YB = Listado.getNode(pos2).getNode_YCoord();
                        double ZB = Listado.getNode(pos2).getNode_ZCoord();

                        Vector3D VectorB = new Vector3D();
                        VectorB.construirVector(XA, YA, ZA, XB, YB, ZB);

                        Operaciones op1 = new Operaciones();
                        double angulo = op1.angulovectores(VectorA, VectorB); //Se obtiene el ángulo formado entre los vectores.

                        // pospipe is the incoming pipe. Its diameter is compared with the leaving
                        // pipe's diameter in selecKelbow when the two are near collinear.
                        selecKelbow(pipeupstream, angulo, pospipe);

                    }
                    else {

                        // Two or more pipes leave the end node, so it is treated as a tee. Elbow
                        // and reduction are zeroed, and each leaving pipe (up to three) gets its
                        // tee coefficient by its angle.
                        int pipeupstream = Listado.searchPipeinlist(Tuberiasfinales.get(0)); //se busca la ubicación en el arreglo del primer elemento de la lista.

                        String Npos1 = Listado.getPipe(pipeupstream).getStartNode();
                        String Npos2 = Listado.getPipe(pipeupstream).getEndNode();
                        Listado.getPipe(pipeupstream).setKelbow(0);
                        Listado.getPipe(pipeupstream).setKred(0);
                        int pos1 = Listado.searchNodeinlist(Npos1);
                        int pos2 = Listado.searchNodeinlist(Npos2);
                        double XA = Listado.getNode(pos1).getNode_XCoord();
                        double YA = Listado.getNode(pos1).getNode_YCoord();
                        double ZA = Listado.getNode(pos1).getNode_ZCoord();

                        double XB = Listado.getNode(pos2).getNode_XCoord();
                        double YB = Listado.getNode(pos2).getNode_YCoord();
                        double ZB = Listado.getNode(pos2).getNode_ZCoord();

                        Vector3D VectorB = new Vector3D();
                        VectorB.construirVector(XA, YA, ZA, XB, YB, ZB);

                        Operaciones op1 = new Operaciones();
                        double angulo1 = op1.angulovectores(VectorA, VectorB); //Se obtiene el ángulo formado entre los vectores.


                        int pipeupstream2 = Listado.searchPipeinlist(Tuberiasfinales.get(1)); //se busca la ubicación en el arreglo del segundo elemento de la lista.

                        String Npos1_ = Listado.getPipe(pipeupstream2).getStartNode();
                        String Npos2_ = Listado.getPipe(pipeupstream2).getEndNode();
                        Listado.getPipe(pipeupstream2).setKelbow(0);
                        Listado.getPipe(pipeupstream2).setKred(0);
                        int pos1_ = Listado.searchNodeinlist(Npos1_);
                        int pos2_ = Listado.searchNodeinlist(Npos2_);
                        double XA_ = Listado.getNode(pos1_).getNode_XCoord();
                        double YA_ = Listado.getNode(pos1_).getNode_YCoord();
                        double ZA_ = Listado.getNode(pos1_).getNode_ZCoord();

                        double XB_ = Listado.getNode(pos2_).getNode_XCoord();
                        double YB_ = Listado.getNode(pos2_).getNode_YCoord();
                        double ZB_ = Listado.getNode(pos2_).getNode_ZCoord();

                        Vector3D VectorC = new Vector3D();
                        VectorC.construirVector(XA_, YA_, ZA_, XB_, YB_, ZB_);

                        double angulo2 = op1.angulovectores(VectorA, VectorC); //Se obtiene el ángulo formado entre vectores.

                        Listado.getPipe(pipeupstream).setKred(0);
                        Listado.getPipe(pipeupstream2).setKred(0);

                        Listado.getPipe(pipeupstream).setKelbow(0);
                        Listado.getPipe(pipeupstream2).setKelbow(0);
                        selecKTEE(pipeupstream, angulo1,pospipe);
                        selecKTEE(pipeupstream2, angulo2,pospipe); //===> se obtienen los valores del K para cada tubo.

                        if (MAX5 > 2) { //Un tercer tubo sale del nodo: se trata como el segundo.
                            int pipeupstream3 = Listado.searchPipeinlist(Tuberiasfinales.get(2));
                            Node N1_3 = Listado.getNode(Listado.searchNodeinlist(Listado.getPipe(pipeupstream3).getStartNode()));
                            Node N2_3 = Listado.getNode(Listado.searchNodeinlist(Listado.getPipe(pipeupstream3).getEndNode()));
                            Vector3D VectorD = new Vector3D();
                            VectorD.construirVector(N1_3.getNode_XCoord(), N1_3.getNode_YCoord(), N1_3.getNode_ZCoord(),
                                    N2_3.getNode_XCoord(), N2_3.getNode_YCoord(), N2_3.getNode_ZCoord());
                            Listado.getPipe(pipeupstream3).setKelbow(0);
                            Listado.getPipe(pipeupstream3).setKred(0);
                            selecKTEE(pipeupstream3, op1.angulovectores(VectorA, VectorD), pospipe);
                        }
                    }
                }
                Tuberiasfinales.clear();
            }

            tuberias_analizadas2 = tuberias_analizadas2 + TuberiasDummy.size();//Se suman todos los tubos analizados.
            TuberiasDummy.clear();

            int max5 = Nodosfinales.size(); //Se deben encontrar los tubos que parten de los nodos finales.

            int tubs =  Listado.tamañopipes();

            for (int k=0; k<=max5-1;k++){
                String nodename = Nodosfinales.get(k);

                for(int k1=0;k1<=tubs-1;k1++){
                    String Start_Node = Listado.getPipe(k1).getStartNode();
                    if (nodename.equals(Start_Node)){
                        String Pipename = Listado.getPipe(k1).getPipeID();
                        TuberiasDummy.add(Pipename);
                    }

                }

            }
            Nodosfinales.clear(); //Solo los nodos de este nivel; el siguiente ciclo junta los suyos.


            condicion = tuberiastotales - tuberias_analizadas2;
        } while (condicion > 0);

        // More than 50 passes sets Finalcall to 1, which endapplication checks before finishing
        // the activity and exiting the process.
        if(verifLoop>50){Listado.setFinalcall(1);}

    }


    /**
     * Runs after foundK4Pipes so each pipe's K fields are set when setHk is called.
     */
    public void calculateHk() {
        ListadoNodos Listado = (ListadoNodos) getApplication();
        int max1 = Listado.tamañopipes();
        for(int contary=0;contary<=max1-1;contary++) {
            Listado.getPipe(contary).setHk();
        }
    }

    /**
     * Writes node pressures from the root downstream. Each pipe's end pressure comes from its
     * start pressure, the elevation change and the pipe's losses. The root's own pressure is
     * whatever Balance or the solver left there.
     */
    public void ajustarP (){
        int tuberiasanalizadas2 = 0;
        ListadoNodos Listado = (ListadoNodos) getApplication();
        ArrayList<String> TuberiasxAnalizar = new ArrayList<String>();
        ArrayList<String> NodosHijo = new ArrayList<String>();
        ArrayList<String> NodosPadre = new ArrayList<String>();


        //====== for para buscar la raíz ========

        NodosPadre.clear();
        int max = Listado.tamaño();
        int max2 = Listado.tamañopipes();

        int diferencia2;

        String nodoraiz = "";

        // The root is the node whose parent is "". When several nodes qualify, the first one in
        // list order is used and a toast is shown.
        for (int contar1 = 0; contar1 <= max - 1; contar1++) {
            String padredummy1 = Listado.getNode(contar1).getParent();
            String nombrenodo = Listado.getNode(contar1).getNodeID();
            if (padredummy1.equals("")) { //si el parent es en blanco, entonces es el nodo inicial.
                        if (nodoraiz.equals("")){
                            nodoraiz = nombrenodo;
                        }
                        else {Toast.makeText(this,"Check system, there is more than one initial node.",Toast.LENGTH_SHORT).show();}

            }

        }

        NodosPadre.add(nodoraiz);
        //====== Se recorren los tubos desde la raíz, nivel por nivel.

        do {
            int cantidadPadres = NodosPadre.size();


            for (int contar88 = 0; contar88 <= cantidadPadres - 1; contar88++) {
                String padredummy = NodosPadre.get(contar88);
                for (int contar99 = 0; contar99 <= max2 - 1; contar99++) {
                    String pipename = Listado.getPipe(contar99).getPipeID();
                    String inicio = Listado.getPipe(contar99).getStartNode();
                    String nodofinal = Listado.getPipe(contar99).getEndNode();
                    if (padredummy.equals(inicio)){
                        TuberiasxAnalizar.add(pipename);
                        NodosHijo.add(nodofinal);
                    }
                }
            }
            //Hasta este punto, ya se tiene una lista de tuberías.


            int max3 = TuberiasxAnalizar.size();
            tuberiasanalizadas2 = tuberiasanalizadas2 + TuberiasxAnalizar.size();
            for (int contar77 = 0; contar77 <= max3 - 1; contar77++) {

                String EnAnalisis = TuberiasxAnalizar.get(contar77);
                int EA_pos = Listado.searchPipeinlist(EnAnalisis);

                String N_inicio = Listado.getPipe(EA_pos).getStartNode();
                String N_final = Listado.getPipe(EA_pos).getEndNode();

                int Nposi = Listado.searchNodeinlist(N_inicio);
                int Nposf = Listado.searchNodeinlist(N_final);

                double Z1 = Listado.getNode(Nposi).getNode_ZCoord();
                double Z2 = Listado.getNode(Nposf).getNode_ZCoord();

                double V1 = Listado.getPipe(EA_pos).getVelocity();
                double V2 = Listado.getPipe(EA_pos).getVelocity();
                // Both velocity heads come from the same pipe velocity, so Hv1 − Hv2 is always 0.
                // For example, V = 2 gives 4 / 19.62 ≈ 0.204 at both ends.
                double Hv1 = Math.pow(V1, 2)/(2*9.81);
                double Hv2 = Math.pow(V2, 2)/(2*9.81);

                double P1 = Listado.getNode(Nposi).getPresion();

                double HLF = Listado.getPipe(EA_pos).getHLF();

                double HK = Listado.getPipe(EA_pos).getHk();

                //P_B = Z_A - Z_B + P_A + Hvel_A - Hvel_B - Hfl - Hk
                double P2 = Z1 - Z2 + P1 + (Hv1 - Hv2) - HLF - HK;

                // Worked example: Z1 = 3, Z2 = 1, P1 = 10, HLF = 0.5 and HK = 0.2 give P2 = 3 − 1
                // + 10 − 0.5 − 0.2 = 11.3. Pressure is in the same head units as the elevations
                // and losses.
                Listado.getNode(Nposf).setPresion(P2);


            }
            NodosPadre.clear();
            int hijos = NodosHijo.size();
            for (int contar66 = 0; contar66 <= hijos - 1; contar66++) {
                NodosPadre.add(NodosHijo.get(contar66));
            }
            NodosHijo.clear(); //Los hijos de este nivel son los padres del siguiente, y solo ellos.
            TuberiasxAnalizar.clear();
            int tub_sistema = Listado.tamañopipes();
            diferencia2 = tub_sistema - tuberiasanalizadas2;
        } while (diferencia2 > 0);

    }


    /**
     * Returns 1 when the name contains ';' and -1 otherwise.
     */
    public int validaID (String nombrein){
        int valor;


        if (nombrein.indexOf(';')>=0) {

            valor = 1;

        }
        else{

            valor = -1;

        }
        return valor;



    }

   //Función para guardar nodos y tubos en un archivo.
    public void save2file (View view){

        // The project name must be non-empty and contain only ASCII letters and digits. Spaces,
        // accented letters and punctuation are refused.
        EditText ProjectName = findViewById(R.id.ETProjectName);

        if(ProjectName.getText().toString().isEmpty()){Toast.makeText(getApplicationContext(),"Set a name for the project.", Toast.LENGTH_LONG).show();}

        else{

            Pattern p = Pattern.compile("[^A-Za-z0-9]", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(ProjectName.getText().toString());
            boolean prueba2 = m.find();

            if(prueba2 == true){Toast.makeText(getApplicationContext(),"Don't use special characters.", Toast.LENGTH_LONG).show();}
            else{
                // The file name is the project name plus ".csv", even though the content is
                // tab-separated.
                String FILENAME = ProjectName.getText().toString()+".csv";
                populateFileList(); //Función que genera un ArrayList<String> con todos los elementos que luego se escribirán en el archivo.

                //Check permisos escritura
                Ask(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST);

                String carpeta = "Crapper";
                // The file goes to a fixed subfolder of the external storage root. The folder is
                // created when absent.
                String ruta = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + carpeta;
                File folder = new File(ruta);
                boolean success2 = true;
                if (!folder.exists()) {
                    folder.mkdirs();
                }


                try {
                    File inpFile = new File(folder, FILENAME);
                    if(inpFile.exists()){
                        success2 = inpFile.mkdir();
                    }
                    if (success2) {
                        FileOutputStream streaming = new FileOutputStream(inpFile);
                        try {
                            int max = FileLines.size();
                            for (int contar = 0; contar <= max - 1; contar++) {
                                // Each FileLines entry already ends in "\n", so the entries are
                                // written back to back with no separator. getBytes uses the
                                // platform's default charset.
                                streaming.write(FileLines.get(contar).getBytes());
                            }
                            streaming.flush();
                        } finally {
                            streaming.close();
                        }
                        Toast.makeText(this, "File created: " + inpFile.getParent(), Toast.LENGTH_SHORT).show();

                    }
                    else{Toast.makeText(this, "File: " + inpFile.getParent() + " already exists.", Toast.LENGTH_SHORT).show();
                    }

                } catch(IOException e)
                {Toast.makeText(this, "Failed to create file..",Toast.LENGTH_SHORT).show();}
            }

        }

    }

    //Función para asegurar que el permiso de escritura fue aceptado.
    public void Ask (String Permission, Integer RequestCode){
        // Requests the permission only when it is not granted yet. Both branches make the same
        // request.
        if (ContextCompat.checkSelfPermission(this,
                Permission)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Permission)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Permission},
                        RequestCode);

            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Permission},
                        RequestCode);

            }
        }
    }

    //Función para acomodar los nombres de los tubos con 16 espacios.

    public String check16space (String cadena){

        String texto; //se usa esta para retornar el valor final a la función.


        // Pads with spaces up to 16 characters. "P1" gets 14 spaces. A name of 16 or more
        // characters is returned as it is.
        if(cadena.length() == 16){texto = cadena;}
        else{
            int max= 16-cadena.length();
            texto = cadena;
            for(int i = 1; i<=max;i++) {
                texto = texto + " ";
            }
        }
        return texto;

    }


    //Esta función es para generar la lista de elementos de texto que compondrán el archivo escrito por la aplicación.
    private void populateFileList(){
        // FileLines is cleared first so that saving twice does not append a second copy.
        FileLines.clear();

        EditText ProjectName = findViewById(R.id.ETProjectName);

        String SEPARATOR = "\t";
        String END_OF_LINE = "\n";

        String advice1 = ";1. IF YOU KNOW THE KIND OF FIXTURE AND YOU WANT THE APP OBTAINS PRESSURE AND FIXTURE UNITS FROM TABLES JUST PUT IT THE NAME OF FIXTURES.";
        String advice2 = ";THE OPTIONS FOR FIXTURES ARE:WC, WC with flushometer, Sink, Urinal, Urinal with flushometer, shower, bidet and hose bibb.";
        String advice3 = ";FOR THE COLUMNS FIXTURE UNITS AND PRESSURE PUT IT -99 AS DEFAULT VALUE. THE APP WILL CALCULATE THE VALUES IN THE CALC PROCESS.";
        String advice4 = ";2. IF YOU HAVE A FIXTURE DIFFERENT FROM THE LISTED ABOVE THEN JUST PUT THE FIXTURE UNITS IN THE COLUMN AND REQUIERED PRESSURE FOR THAT";
        String advice5 = ";FIXTURE. IN FIXTURE COLUMN PUT IT -99. THE PROGRAM WILL CALCULATE THE FIXTURE UNITS FOR THE OTHER POINTS IN THE SYSTEM.";

        String spaceline = ""; //Empty line, this is for visual control when the file is modified by hand.
        String puntoycoma = ";;"; //Nodes, Pipes and HLF columns name are commented with ';;';


        //Creation of the list

        ListadoNodos Listado = (ListadoNodos) getApplication(); //Se necesita tener acceso a los elementos de lista.


        int cantnodos = Listado.tamaño(); //Amount of nodes

        //Adding warning information to the list
        FileLines.add(advice1+END_OF_LINE);
        FileLines.add(advice2+END_OF_LINE);
        FileLines.add(advice3+END_OF_LINE);
        FileLines.add(advice4+END_OF_LINE);
        FileLines.add(advice5+END_OF_LINE);
        FileLines.add(spaceline+END_OF_LINE);

        //Adding all the general information related to this project to the list

        String Titleheader = "[TITLE]"+END_OF_LINE;
        FileLines.add(Titleheader);

        FileLines.add(ProjectName.getText().toString()+END_OF_LINE);

        //Adding the node headers to the list
        String Nodesheader1 = "[NODES]"+END_OF_LINE;
        String Name_guion = "--------------";
        String values_guion = "----------";
        // The column-name line starts with ";;" so readfile skips it when the file is loaded
        // again.
        String Nodesheader2 = ";;"+"Name"+SEPARATOR+"XCoord"+SEPARATOR+"YCoord"+SEPARATOR+"ZCoord"+SEPARATOR+"FU"+SEPARATOR+"P"+SEPARATOR+"Flux"+SEPARATOR+"Fixture"+END_OF_LINE;

        FileLines.add(Nodesheader1);
        FileLines.add(Nodesheader2);
        String Nodesheader3 = puntoycoma+Name_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+SEPARATOR+
                values_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+END_OF_LINE;
        FileLines.add(Nodesheader3);


        //Adding the NODE INFO to the list

        for (int addnodes=0;addnodes<=cantnodos-1;addnodes++){

            Node Nododummy = Listado.getNode(addnodes);
            String NodeId = Nododummy.getNodeID();
            // Coordinates use String.valueOf, which always writes "." as the decimal mark, so
            // Double.parseDouble can read them back.
            String Xcoord = String.valueOf(Nododummy.getNode_XCoord());
            String Ycoord = String.valueOf(Nododummy.getNode_YCoord());
            String Zcoord = String.valueOf(Nododummy.getNode_ZCoord());
            String FU = String.valueOf(Nododummy.getUM_in());
            String P = String.valueOf(Nododummy.getPresion());
            String Flux = String.valueOf(Nododummy.getCF());
            String Fixture = Nododummy.getMueble();

            String Lineadummy = NodeId+SEPARATOR+Xcoord+SEPARATOR+Ycoord+SEPARATOR+Zcoord+SEPARATOR+FU+SEPARATOR+P+SEPARATOR+Flux+SEPARATOR+Fixture+END_OF_LINE;
            FileLines.add(Lineadummy);


        }

        //Adding the pipe headers to the list.

        String pipesheader1 = "[PIPES]"; //This is a constant
        String pipesheader2 = puntoycoma+"Name"+SEPARATOR+"Inlet"+SEPARATOR+"Outlet"+SEPARATOR+"Diameter"+SEPARATOR+"Roughness"+SEPARATOR+"Q"+SEPARATOR+"Vel"+SEPARATOR+"Length"+SEPARATOR+"Kexit"+SEPARATOR+"Kelbow"+SEPARATOR+"Ktee1"+SEPARATOR+"Ktee2"+SEPARATOR+"Kred"+SEPARATOR+"Kvalve"+END_OF_LINE;
        String pipesheader3 = puntoycoma+Name_guion+values_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+SEPARATOR+
                values_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+
                SEPARATOR+values_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+
                SEPARATOR+values_guion+END_OF_LINE;

        FileLines.add(spaceline+END_OF_LINE);
        FileLines.add(pipesheader1+END_OF_LINE);

        FileLines.add(pipesheader2);
        FileLines.add(pipesheader3);

        //Adding the PIPES INFO to the list

        int totalpipes = Listado.tamañopipes(); //Number of pipes registered in the system

        for (int pipecount=0;pipecount<=totalpipes-1;pipecount++){

            Pipe pipedummy = Listado.getPipe(pipecount);

            String PipeId = pipedummy.getPipeID();
            // Pipe IDs are padded to 16 characters so the columns line up when the file is opened
            // as text.
            PipeId = check16space(PipeId); //This function evaluates the length of the PipeID and proceeds to put spaces if needed.

            String Inlet = pipedummy.getStartNode();
            String outlet = pipedummy.getEndNode();
            String diameter = String.valueOf(pipedummy.getDiameter());
            // String.format follows the default locale and may write a comma as the decimal mark.
            // readfile reads back only Kvalve of these columns.
            String flow = String.format("%.3f",(pipedummy.getFlow()));
            String vel = String.format("%.2f",(pipedummy.getVelocity()));
            String Length = String.format("%.2f", (pipedummy.getLength()));
            String Roughness = String.valueOf(pipedummy.getEpsilon());
            String Kexit = String.format("%.2f", (pipedummy.getKs()));
            String Kelbow = String.format("%.2f", (pipedummy.getKelbow()));
            String Ktee1 = String.format("%.2f", (pipedummy.getKtee1()));
            String Ktee2 = String.format("%.2f", (pipedummy.getKtee2()));
            String Kred = String.format("%.2f", (pipedummy.getKred()));
            String Kvalve = String.format("%.2f", (pipedummy.getKv()));

            String lineatuberias = PipeId+SEPARATOR+Inlet+SEPARATOR+outlet+SEPARATOR+diameter+SEPARATOR+Roughness+SEPARATOR+flow+SEPARATOR+vel+
                    SEPARATOR+Length+SEPARATOR+Kexit+SEPARATOR+Kelbow+SEPARATOR+Ktee1+SEPARATOR+Ktee2+SEPARATOR+Kred+SEPARATOR+Kvalve+END_OF_LINE;
            FileLines.add(lineatuberias);

        }
        //Adding the headloss headers to the list
        String HLheader1 = "[HEADLOSS]"+END_OF_LINE;
        String HLheader2 = puntoycoma+"Pipe"+SEPARATOR+"f"+SEPARATOR+"Hfl"+SEPARATOR+"Hkexit"+SEPARATOR+"Hkelbow"+SEPARATOR+"Hktee1"+SEPARATOR+"Hktee2"+SEPARATOR+"Hkred"+SEPARATOR+"Hkvalve"+END_OF_LINE;
        String HLheader3 = puntoycoma+Name_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+SEPARATOR+
                values_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+SEPARATOR+values_guion+END_OF_LINE;

        FileLines.add(spaceline+END_OF_LINE);
        FileLines.add(HLheader1);
        // An extra ";;" line goes straight under [HEADLOSS]. The reader skips it like any other
        // ";;" line.
        FileLines.add(puntoycoma+END_OF_LINE);
        FileLines.add(HLheader2);
        FileLines.add(HLheader3);

        //Adding the HEADLOSS INFO to the list

        for (int pipecount2=0;pipecount2<=totalpipes-1;pipecount2++){

            Pipe pipedummy2 = Listado.getPipe(pipecount2);

            String name2 = pipedummy2.getPipeID();

            String fdarcy = String.format("%.3f",(pipedummy2.getDarcyf()));
            String Hfl = String.format("%.3f",(pipedummy2.getHLF()));
            String Hkexit = String.format("%.3f",(pipedummy2.getHkexit()));
            String Hkelbow = String.format("%.3f",(pipedummy2.getHkelbow()));
            String Hktee1 = String.format("%.3f",(pipedummy2.getHktee1()));
            String Hktee2 = String.format("%.3f",(pipedummy2.getHktee2()));
            String Hkred = String.format("%.3f",(pipedummy2.getHkred()));
            String Hkvalve = String.format("%.3f",(pipedummy2.getHkvalve()));

            String lineaperdidas = name2+SEPARATOR+fdarcy+SEPARATOR+Hfl+SEPARATOR+Hkexit+SEPARATOR+Hkelbow+SEPARATOR+Hktee1+SEPARATOR+Hktee2+
                    SEPARATOR+Hkred+SEPARATOR+Hkvalve+END_OF_LINE;

            FileLines.add(lineaperdidas);

        }
        FileLines.add(spaceline+END_OF_LINE);

    }

    public void colineales(int posicion){
        ListadoNodos Listado = (ListadoNodos) getApplication();



        Listado.getPipe(posicion).setKelbow(0);
        Listado.getPipe(posicion).setKtee1(0);
        Listado.getPipe(posicion).setKtee2(0);
    }

    /**
     * Picks the elbow coefficient from the angle band. The 177–183 and −3–42 bands are treated as
     * a straight continuation with no elbow, with only a possible reduction when the diameters
     * differ. 87–177 gives 0.25 and 42–87 gives 0.42.
     */
    public void selecKelbow(int pos_pipe, double ang, int pos_ant){
        ListadoNodos Listado = (ListadoNodos) getApplication();
        double diam1; double diam2;

        if(ang > 177 && ang <183){

            diam2 = Listado.getPipe(pos_pipe).getDiameter();
            diam1 = Listado.getPipe(pos_ant).getDiameter();

            // Diameters are compared as doubles with ==, so only identical stored values count as
            // no change.
            if (diam1 == diam2){Listado.getPipe(pos_pipe).setKelbow(0);
                Listado.getPipe(pos_pipe).setKred(0);}
            else {
                Listado.getPipe(pos_pipe).setKelbow(0);
                cambiodiametro(pos_pipe, diam1, diam2);

            }


        }
        else if (ang>87 && ang<177) {
            Listado.getPipe(pos_pipe).setKelbow(0.25);

            Listado.getPipe(pos_pipe).setKred(0);}
        else if (ang<87 && ang>42) {
            Listado.getPipe(pos_pipe).setKelbow(0.42);

            Listado.getPipe(pos_pipe).setKred(0);}

        else if (ang<42 && ang >-3) {
            diam2 = Listado.getPipe(pos_pipe).getDiameter();
            diam1 = Listado.getPipe(pos_ant).getDiameter();

            if (diam1 == diam2) {Listado.getPipe(pos_pipe).setKelbow(0);
                Listado.getPipe(pos_pipe).setKred(0);}
            else {
                Listado.getPipe(pos_pipe).setKelbow(0);
                cambiodiametro(pos_pipe, diam1, diam2);


            }
        }
    }
    /**
     * A pipe in the near-straight bands (177–183 or −3–42) gets the run coefficient Ktee1 0.6. A
     * pipe in the 42–177 band gets the branch coefficient Ktee2 1.8. The other tee field is set to
     * 0 in both cases.
     */
    public void selecKTEE(int pos_pipe, double ang,int pos_ant){
        ListadoNodos Listado = (ListadoNodos) getApplication();

        if(ang > 177 && ang < 183){
            Listado.getPipe(pos_pipe).setKtee1(0.6);
            Listado.getPipe(pos_pipe).setKtee2(0);
        }
        else if(ang < 177 && ang >42){
            Listado.getPipe(pos_pipe).setKtee1(0);
            Listado.getPipe(pos_pipe).setKtee2(1.8);

        }
        else if (ang< 42 && ang>-3) {
            Listado.getPipe(pos_pipe).setKtee1(0.6);
            Listado.getPipe(pos_pipe).setKtee2(0);
        }
    }

    //Revisión del cambio de diámetro entre dos tubos consecutivos; se setea el Kred del tubo.
    public void cambiodiametro(int pos_pipe, double D1, double D2){
        // D1 is the incoming pipe and D2 the leaving pipe. A reduction uses D2/D1. For example, 20
        // into 25 gives a ratio of 0.8, which is above 0.75, so Kred is 0.2. A ratio of 0.6 or
        // 0.75 gives 0.33, and one below 0.5 gives 0.43.
        ListadoNodos Listado = (ListadoNodos) getApplication();
        if (D2<D1) {
            double ratio = (D2/D1);
            if(ratio>0.75){
                Listado.getPipe(pos_pipe).setKred(0.2);
            }
            else if (ratio<=0.75 &&ratio >=0.5){
                Listado.getPipe(pos_pipe).setKred(0.33);
            }
            else if (ratio<0.5){
                Listado.getPipe(pos_pipe).setKred(0.43);
            }
        }
        else{
            // For an expansion the ratio is inverted to D1/D2, which keeps it below 1. A ratio of
            // 0.6 here gives 0.6 instead of the reduction's 0.33.
            double ratio = (D1/D2);
            if(ratio>0.75){
                Listado.getPipe(pos_pipe).setKred(0.2);
            }
            else if (ratio<=0.75 &&ratio >=0.5){
                Listado.getPipe(pos_pipe).setKred(0.6);
            }
            else if (ratio<0.5){
                Listado.getPipe(pos_pipe).setKred(0.9);
            }

        }

    }


    /**
     * Returns the first node whose parent is "", or "" when no node qualifies. A second match only
     * triggers a toast.
     */
    public String buscaraiz(){
        ListadoNodos Listado = (ListadoNodos) getApplication();

        int max = Listado.tamaño();
        String nodoraiz = "";

        for (int contar1 = 0; contar1 <= max - 1; contar1++) {
            String padredummy1 = Listado.getNode(contar1).getParent();
            String nombrenodo = Listado.getNode(contar1).getNodeID();

            if (padredummy1.equals("")) { //si el parent es en blanco, entonces es el nodo inicial.
                if (nodoraiz.equals("")){
                    nodoraiz = nombrenodo;
                }
                else {Toast.makeText(this,"Check system, there is more than one initial node.",Toast.LENGTH_SHORT).show();}

            }

        }
        return nodoraiz;
    }
    /**
     * Counts exact matches of nombre in Lista. 0 means the name is absent.
     */
    public int buscarcadena(ArrayList<String> Lista, String nombre){
        int contador = 0;
        int MAX = Lista.size();
        for(int k2=0;k2<=MAX-1;k2++){
            String cadena = Lista.get(k2);
            if (cadena.equals(nombre)){contador+=1;}
        }
        return contador;


    }

    public int reviewNodes (){

        ListadoNodos Listado = (ListadoNodos) getApplication();

        int contador = 0;
        int retorno = 0;

        int max6 = Listado.tamaño();
        int max7 = Listado.tamañopipes();

        for (int m=0;m<=max6-1;m++){
            contador = 0;
            String nombrenodo = Listado.getNode(m).getNodeID();
            for(int m1=0;m1<=max7-1;m1++){
                String nombrestart = Listado.getPipe(m1).getStartNode();
                String nombreend = Listado.getPipe(m1).getEndNode();
                if (nombrenodo.equals(nombrestart) || nombrenodo.equals(nombreend) ){contador = contador+1;}
            }
            if(contador==0){Toast.makeText(getBaseContext(), "Node: "+ nombrenodo + " isn't assigned to end or start of a pipe. \n It is recommended to delete this node.", Toast.LENGTH_LONG).show();}

            if(contador==0){retorno = retorno+1;} //si es que el nodo no es contenido en ningún tubo, entonces retornará que hay un error.
        }
        return retorno;

    }

    /**
     * Counts pipe ends whose node cannot be found. searchNodeinlist returns -99 in that case. A
     * pipe with both ends missing adds 2.
     */
    public int reviewPipes (){
        int contador = 0;
        ListadoNodos Listado = (ListadoNodos) getApplication();
        int max7 = Listado.tamañopipes();


        for(int n=0;n<=max7-1;n++){
            String nombrestart = Listado.getPipe(n).getStartNode();
            if (Listado.searchNodeinlist(nombrestart)==-99){Toast.makeText(getBaseContext(), "Node: "+ nombrestart +
                    " assigned as start for the pipe isn't declared. \n It is recommended check pipe's data.", Toast.LENGTH_LONG).show();
                contador++;}
            String nombreend = Listado.getPipe(n).getEndNode();
            if (Listado.searchNodeinlist(nombreend) == -99){ Toast.makeText(getBaseContext(), "Node: "+ nombreend +
                    " assigned as pipe's end isn't declared. \n It is recommended check pipe's data.", Toast.LENGTH_LONG).show();
                contador++;}

        }
        return contador;
    }

    /**
     * Ends the activity and the process only when Finalcall is 1, which foundK4Pipes sets after
     * more than 50 passes.
     */
    public void endapplication(){
        ListadoNodos Listado = (ListadoNodos) getApplication();
        if (Listado.getFinalcall()==1){
            this.finish();
            System.exit(0); //System exit permite apagar la aplicación.
        }
    }

    public void Help (View view){
        Intent HelpIntent = new Intent (this, Readme.class);
        startActivity(HelpIntent);

    }



    //Lectura del archivo.
    public void readfile(){
        // Reads the file at FullPathOpenedFile, which onActivityResult sets before calling this.
        // Nodes and pipes are rebuilt from scratch because the lists are cleared first.
        ListadoNodos Listado = (ListadoNodos) getApplication();

        //Limpieza de listas antes de leer el archivo, si es que no lo están.
        Listado.clearAll();

        if(!lineasarchivo.isEmpty()){if(lineasarchivo.size() != 0){lineasarchivo.clear();}}

        Ask(Manifest.permission.WRITE_EXTERNAL_STORAGE,WRITE_EXST); //Checking permissions.

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new FileReader(FullPathOpenedFile));


        String line;

        //Add all the data into the ArrayList.
            while ((line = reader.readLine()) != null) {
                lineasarchivo.add(line);
            }

        //======== OBTENCIÓN DE LOS HEADERS QUE DEFINEN EL ARCHIVO ====================



        String postitle = ""; int postitleheader = 0;
        String posnodes = ""; int nodeheader = 0;
        String pospipes = ""; int pipeheader = 0;
        String poshl = ""; int HLheader = 0;
        int trouble = 0; //Aqui se guardarán los errores en el archivo.

        //BuscarProject Name=Checking header presence
        if (searchString(getResources().getString(R.string.TITLEHEADER), lineasarchivo).equals("")) {
            Toast.makeText(this,"There is no Project Title defined. Verify file, there is more than one node's header." ,Toast.LENGTH_SHORT).show();
            trouble = trouble + 1;
        }
        else if (Listado.repeticiones(lineasarchivo, getResources().getString(R.string.TITLEHEADER)) >1){
            Toast.makeText(this,"Verify file, there is more than one title defined." ,Toast.LENGTH_SHORT).show();
            trouble = trouble + 1;
        }
        else{
            postitle = searchString(getResources().getString(R.string.TITLEHEADER), lineasarchivo);
            // searchString returns either "" or a decimal index, and "" is handled above, so
            // parseInt here always receives digits.
            postitleheader = Integer.parseInt(postitle);
        }

        //Buscar Nodos= Checking header presence
        if (Listado.repeticiones(lineasarchivo, getResources().getString(R.string.NODESHEADER0)) >1){
            Toast.makeText(this,"Verify file, there is more than one node's header." ,Toast.LENGTH_SHORT).show();
            trouble = trouble +1;
        }
        else if (searchString(getResources().getString(R.string.NODESHEADER0), lineasarchivo).equals("")){
            Toast.makeText(this,"Can't be located node list. Verify file." ,Toast.LENGTH_SHORT).show();
            trouble = trouble +1;
        }
        else {
            posnodes = searchString (getResources().getString(R.string.NODESHEADER0), lineasarchivo);
            nodeheader = Integer.parseInt(posnodes); //nodeheader guarda el header de los nodos...
        }


        //Buscar Pipes = Checking header presence
        if (Listado.repeticiones(lineasarchivo, getResources().getString(R.string.PIPESHEADER0)) >1){
            Toast.makeText(this,"Verify file, there is more than one pipes's header." ,Toast.LENGTH_SHORT).show();
            trouble = trouble+1;
        }
        else if (searchString(getResources().getString(R.string.PIPESHEADER0), lineasarchivo).equals("")){
            Toast.makeText(this,"Can't be located pipe list. Verify file." ,Toast.LENGTH_SHORT).show();
            trouble = trouble+1;
        }
        else {
            pospipes = searchString (getResources().getString(R.string.PIPESHEADER0), lineasarchivo);
            pipeheader = Integer.parseInt(pospipes);
        }


        //Buscar Headloss = Checking header presence
        if (Listado.repeticiones(lineasarchivo, getResources().getString(R.string.HEADLOSSHEADER0)) >1){
            Toast.makeText(this,"Verify file, there is more than one pipes's header." ,Toast.LENGTH_SHORT).show();
            trouble = trouble+1;
        }
        else if (searchString(getResources().getString(R.string.HEADLOSSHEADER0), lineasarchivo).equals("")){
            Toast.makeText(this,"Can't be located pipe list. Verify file." ,Toast.LENGTH_SHORT).show();
            trouble = trouble+1;
        }
        else {
            poshl = searchString (getResources().getString(R.string.HEADLOSSHEADER0), lineasarchivo);
            HLheader = Integer.parseInt(poshl);
        }

        int linestrouble = 0;
        // A header position of 0 is read as missing. A header on the very first line is therefore
        // rejected. Files written by save2file put advice lines first, so their headers never sit
        // at index 0.
        if (nodeheader ==0 || pipeheader ==0 || HLheader ==0){
            Toast.makeText(this,"Please verify file contents, there are some elements missing or misleads." ,Toast.LENGTH_SHORT).show();
        }
        else {

            if (trouble == 0 && linestrouble == 0) {

                //LECTURA DE NODOS ==========
                ArrayList<String> NodeData = new ArrayList<String>(); //Campos de cada línea de nodo.
                String separator1 = "\t";
                // Each section is the lines strictly between its header and the next one. Nodes
                // run from [NODES] up to [PIPES], so the headers have to appear in the order
                // title, nodes, pipes, headloss. Out of order, a loop runs zero times.
                for (int contar44=nodeheader+1; contar44<=pipeheader-1;contar44++){
                    NodeData.clear();
                    Node Nododummy = new Node();
                    String lineadummy = lineasarchivo.get(contar44);

                    // Empty lines and lines starting with ";;" are skipped. These are the
                    // column-name and dash lines populateFileList writes.
                    if (!lineadummy.isEmpty() && !lineadummy.startsWith(";;") && !lineadummy.equals("")) {

                        // Slot 0 holds the line's index in lineasarchivo, counted from 0. Slots
                        // 1–8 are Name, X, Y, Z, FU, P, Flux and Fixture, split on tabs. Runs of
                        // tabs count as one separator, so "N1\t\t0" gives N1 then 0.
                        NodeData.add(String.valueOf(contar44));
                        String cadena1 = "";
                        String linearecortada = "";
                        linearecortada = lineadummy;
                        int largo = linearecortada.length();

                        do {
                            if (!linearecortada.isEmpty() && !linearecortada.equals("")) {

                                int sep1 = linearecortada.indexOf(separator1);

                                if (sep1 != -1 || (sep1 == -1 && linearecortada.length() > 0)) {
                                    if (sep1 == -1) {
                                        NodeData.add(linearecortada);
                                        largo = 0;
                                    } else {
                                        cadena1 = linearecortada.substring(0, sep1);
                                        NodeData.add(cadena1);
                                        linearecortada = linearecortada.substring(sep1, linearecortada.length());
                                        linearecortada = removeseparator(separator1, linearecortada);
                                        largo = linearecortada.length();
                                    }
                                }

                            }
                        } while (largo > 0);


                        //============ SAVING INFORMATION TO THE NODE.==========

                        //Check number of elements in the node data (line number plus 8 fields).
                        if (NodeData.size() < 9) {

                            // With fewer than 9 entries the line is recorded as an error and no
                            // node is added. Entries after slot 8 are ignored.
                            String Errorx = "There is an error in line "+NodeData.get(0)+"; incomplete information";
                            Listado.addError(Errorx);

                        } else {
                            //Checking node data type

                            boolean Xbool = doubleParseable(NodeData.get(2));
                            boolean Ybool = doubleParseable(NodeData.get(3));
                            boolean Zbool = doubleParseable(NodeData.get(4));
                            boolean FUbool = doubleParseable(NodeData.get(5));
                            boolean Pbool = doubleParseable(NodeData.get(6));
                            boolean Fluxbool = intParseable(NodeData.get(7));

                            if (Xbool && Ybool && Zbool && FUbool && Pbool && Fluxbool) {

                                // A node is added only when X, Y, Z, FU and P parse as doubles and
                                // Flux parses as an int. Otherwise the line is recorded as an
                                // error.
                                Nododummy.setNodeID(NodeData.get(1));//ID READ
                                Nododummy.setXcoord(Double.parseDouble(NodeData.get(2)));//X READ
                                Nododummy.setYcoord(Double.parseDouble(NodeData.get(3)));//Y READ
                                Nododummy.setZcoord(Double.parseDouble(NodeData.get(4)));//Z READ
                                Nododummy.setUM_in(Double.parseDouble(NodeData.get(5)));//UM_input READ
                                Nododummy.setPresion(Double.parseDouble(NodeData.get(6)));//pressure READ
                                Nododummy.setCF(Integer.parseInt(NodeData.get(7)));//Flux READ
                                Nododummy.setMueble(NodeData.get(8));//FIXTURE.

                                Listado.AddNodeToList(Nododummy);
                            } else {

                                String Errorx = "There is an error in line "+NodeData.get(0)+"; wrong numeric information";
                                Listado.addError(Errorx);

                            }

                        }
                    }
                }
                //========LEO LA LISTA Y EJECUTO LA FUNCIÓN DE DEFINICIÓN DE TIPO.
                Listado.defineTipo();

                //LECTURA TÍTULO ==========
                ArrayList<String> TitleData = new ArrayList<String>(); //Campos de cada línea del título.
                String separator3 = "\t";
                // The title lines are split the same way as node lines. Only the first field of
                // the last title line that is not blank is used, when the title field is filled in
                // further down.
                for (int contar46=postitleheader+1; contar46<=nodeheader-1;contar46++) {
                    String lineadummy = lineasarchivo.get(contar46);

                    if (!lineadummy.isEmpty() && !lineadummy.startsWith(";;") && !lineadummy.equals("")) {
                        TitleData.clear();

                        TitleData.add(String.valueOf(contar46));
                        String cadena1 = "";
                        String linearecortada = "";
                        linearecortada = lineadummy;
                        int largo = linearecortada.length();

                        do {
                            if (!linearecortada.isEmpty() && !linearecortada.equals("")) {

                                int sep1 = linearecortada.indexOf(separator3);
                                if (sep1 != -1 || (sep1 == -1 && linearecortada.length() > 0)) {
                                    if (sep1 == -1) {
                                        TitleData.add(linearecortada);
                                        largo = 0;
                                    } else {
                                        cadena1 = linearecortada.substring(0, sep1);
                                        TitleData.add(cadena1);
                                        linearecortada = linearecortada.substring(sep1, linearecortada.length());

                                        linearecortada = removeseparator(separator3, linearecortada);

                                        largo = linearecortada.length();
                                    }
                                }

                            }
                        } while (largo > 0);
                    }

                }




                //LECTURA DE TUBOS =====

                ArrayList<String> PipeData = new ArrayList<String>(); //Campos de cada línea de tubo.
                String separator2 = "\t";
                // The pipe rows run from [PIPES] up to [HEADLOSS]. Rows under [HEADLOSS] are never
                // parsed, because the header only marks where the pipe section ends.
                for (int contar45=pipeheader+1; contar45<=HLheader-1;contar45++){
                    PipeData.clear();
                    Pipe Pipedummyx = new Pipe();
                    String lineadummy = lineasarchivo.get(contar45);

                    if (!lineadummy.isEmpty() && !lineadummy.startsWith(";;") && !lineadummy.equals("")){

                        PipeData.add(String.valueOf(contar45));
                        String cadena1 = "";
                        String linearecortada = "";
                        linearecortada = lineadummy;
                        int largo = linearecortada.length();

                        do {
                            if(!linearecortada.isEmpty() && !linearecortada.equals("")) {

                                int sep1 = linearecortada.indexOf(separator2);
                                if (sep1 != -1 || (sep1 == -1 && linearecortada.length() > 0)) {
                                    if (sep1 == -1) {
                                        PipeData.add(linearecortada);
                                        largo = 0;
                                    } else {
                                        cadena1 = linearecortada.substring(0, sep1);
                                        PipeData.add(cadena1);
                                        linearecortada = linearecortada.substring(sep1, linearecortada.length());

                                        linearecortada = removeseparator(separator2, linearecortada);

                                        largo = linearecortada.length();
                                    }
                                }

                            }
                        } while (largo > 0);


                        //============ SAVING INFORMATION TO THE PIPE.==========

                        //Check number of elements in the pipe data (line number plus 5 fields).
                        if (PipeData.size()<6){

                            // A pipe row needs the index plus five fields: ID, inlet, outlet,
                            // diameter and roughness.
                            String Errorx = "There is an error in line "+PipeData.get(0)+"; incomplete information";
                            Listado.addError(Errorx);

                        }

                        else{
                            //Checking pipe data type

                            boolean Diambool = doubleParseable(PipeData.get(4));
                            boolean epsbool = doubleParseable(PipeData.get(5));
                            boolean Kvbool = PipeData.size() < 15 || doubleParseable(PipeData.get(14));

                            if(Diambool && epsbool && Kvbool){

                                // The first five columns are read, and Kvalve when the row has it,
                                // since the valve is the user's choice. Q, velocity, length, the
                                // other K values and the headloss columns written by save2file are
                                // recomputed by the calculation, not loaded.
                                Pipedummyx.setPipeID(PipeData.get(1).trim());//ID READ, without check16space's padding
                                Pipedummyx.setStartNode(PipeData.get(2));//START NODE READ
                                Pipedummyx.setEndNode(PipeData.get(3)); //END NODE READ
                                Pipedummyx.setDiameter(Double.parseDouble(PipeData.get(4)));//DIAMETER READ
                                Pipedummyx.setEpsilon(Double.parseDouble(PipeData.get(5)));//ROUGHNESS READ
                                if (PipeData.size() > 14) { Pipedummyx.setKv(Double.parseDouble(PipeData.get(14))); }//KVALVE READ

                                Listado.AddPipeToList(Pipedummyx);
                            }
                            else{

                                String Errorx = "There is an error in line "+PipeData.get(0)+"; wrong numeric information";
                                Listado.addError(Errorx);

                            }

                        }
                    }

                }

                // Nodes and pipes that parsed are kept even when other rows failed. Any recorded
                // error opens ReadError instead of filling in the project title.
                if (Listado.cantErrores() == 0){
                    TextView Titulo = findViewById(R.id.ETProjectName);
                    Titulo.setText(TitleData.get(1));
                }
                else{

                    Intent ReadEI = new Intent (this, ReadError.class);
                    startActivity(ReadEI);


                }

            }


            else{
                Toast.makeText(this,"Please verify file contents, there are some elements missing or misleads." ,Toast.LENGTH_SHORT).show();
            }
        }
        }
        catch (IOException e) {
            Toast.makeText(this, "Failed to load file.", Toast.LENGTH_SHORT).show();
        }
        finally {
            if (reader != null) { try { reader.close(); } catch (IOException e) { } }
        }
    }

    //Devuelve la posición (como texto) de la última línea igual a la cadena buscada, o "" si no existe.
    public String searchString(String cadena, ArrayList<String> Lista) {
        String pos = "";
        int MAXLoop = Lista.size();
        for (int k3=0;k3<=MAXLoop-1;k3++){
            String linea = Lista.get(k3);
            // The match is exact and case-sensitive, with no trim. A header line with a trailing
            // space or a different case is not found.
            if (cadena.equals(linea)){

                pos = String.valueOf(k3);

            }

        }
        return pos;
    }

    /**
     * Removes the separators at the start of the string and stops at the first other character.
     * For example, "\t\t3.5" becomes "3.5". If no separator occurs anywhere in the string, it is
     * returned unchanged.
     */
    public String removeseparator(String separador, String cadenax) {
        int seguir = 1;
        int separacion = cadenax.indexOf(separador);

        if (separacion != -1) {
            do {
                // Only one character is compared at a time, so separador is expected to be a
                // single character such as "\t".
                if (cadenax.substring(0, 1).equals(separador)) {
                    cadenax = cadenax.substring(1, cadenax.length());

                } else {
                    seguir = 0;
                }


            } while (seguir > 0);
        }
        return cadenax;

    }


    /**
     * Integer.parseInt accepts "-99" and "+3", but rejects "1.0" and any surrounding whitespace.
     */
    public boolean intParseable(String numero) {
        boolean parseable = true; //Si lo lee, entonces queda en true.
        try {
            Integer.parseInt(numero); //Int para enteros
        }
        catch(ParseException | NumberFormatException nfe) {
            parseable = false; //no lo leyó, entonces retorna que es falsa la respuesta.
        }

        return parseable;
    }

    /**
     * Double.parseDouble trims whitespace and accepts "1e3", "NaN" and "Infinity", so all of these
     * pass as numeric.
     */
    public boolean doubleParseable(String numero) {
        boolean parseable = true; //Si lo lee, entonces queda en true.
        try {
            Double.parseDouble(numero); //Double para reales
        }
        catch(ParseException | NumberFormatException nfe) {
            parseable = false; //no lo leyó, entonces retorna que es falsa la respuesta.
        }

        return parseable;
    }

    public void modifNode (View view){

        ListadoNodos Listado = (ListadoNodos) getApplication();

        if(Listado.tamaño() == 0) {//Si no hay nodos creados no se pueden modificar.
            Toast.makeText(this, "There are no nodes created.", Toast.LENGTH_SHORT).show();
        }
        else {

            Intent ModifyNodeI = new Intent(this, ModifyNode.class);
            startActivity(ModifyNodeI);  //Con esto pasa todo a la ventana nueva.

        }


    }

    public void modifPipe (View view){

        ListadoNodos Listado = (ListadoNodos) getApplication();
        if(Listado.tamañopipes() == 0) {//Si no hay tubos creados no se pueden modificar.
            Toast.makeText(this, "There are no pipes created.", Toast.LENGTH_SHORT).show();
        }
        else {

            Intent ModifyPipeI = new Intent(this, ModifyPipes.class);
            startActivity(ModifyPipeI);  //Con esto pasa todo a la ventana nueva.

        }
    }

    public void first(View view){
        Intent firstI = new Intent (this, FirstSteps.class);
        startActivity(firstI);
    }

    public void clearproject(View view){

        ListadoNodos Listado = (ListadoNodos) getApplication();
        Listado.clearAll();
        // Clears the shared lists and the project name, the same state a new project starts from.
        TextView Project = findViewById(R.id.ETProjectName);
        Project.setText("");
    }

    /**
     * Builds the parent/child tree bottom-up. It starts at the nodes that carry a fixture, takes
     * the pipes reaching them, and makes each pipe's start node the parent. Those parents become
     * the leaves of the next pass. The loop ends once every pipe has been taken exactly once.
     */
    public void createTree(){

        ListadoNodos Listado = (ListadoNodos) getApplication();
        Listado.calcLength(); //Is going to add the length of the pipes that haven't been calculated.
        Listado.setPreq();
        ArrayList<Pipe> ListaTuberias = new ArrayList<Pipe>();
        ArrayList<Pipe> Tuberiasdummy = new ArrayList<Pipe>();
        //Se necesita una copia de la información base existente de nodos y tubos.

        ListaTuberias.clear();
        ArrayList<Node> Nodosdummy =  Listado.getListaNodos();
        ListaTuberias = Listado.getListaPipes();
        // Se crea una copia de la lista de tubos para no causar infinitiva concatenación de información.
        //Debe crearse una lista temporal que copie cada tubo para luego ser borrado desde el ambiente de ejecución.
        int tuberias = ListaTuberias.size();
        // Tuberiasdummy is a separate list holding the same Pipe objects as ListaTuberias.
        // Removing entries from it while walking the tree leaves the master pipe list intact.
        for (int iteracion=0;iteracion<=tuberias-1;iteracion++){
            Pipe tuberia = ListaTuberias.get(iteracion);
            Tuberiasdummy.add(tuberia);
        }
        ArrayList<String> ListLeafs = new ArrayList<String>(); //Node without children is a leaf.
        ArrayList<String> Nodospadre = new ArrayList<String>();
        ArrayList<String> ramasdummy = new ArrayList<String>();

        int limite99 = Nodosdummy.size();
        // Child slots are emptied first so the slot-filling below starts from "" on every node.
        // Otherwise slots from an earlier calculation would remain.
        for (int limpia=0;limpia<=limite99-1;limpia++){
            Listado.getNode(limpia).setRightChild("");
            Listado.getNode(limpia).setLeftChild("");
            Listado.getNode(limpia).setThirdChild("");
        }

        ListLeafs.clear();
        // The first set of leaves is every node listanodosconmueble returns.
        ListLeafs = Listado.listanodosconmueble();

        int tuberiastotales = Listado.tamañopipes();
        int tuberiasanalizadas = 0;

       int diferencia;

        do{
            ramasdummy.clear();
            Nodospadre.clear();
            ramasdummy = Listado.findbranches(Tuberiasdummy, ListLeafs);

            for(int contarendo = 0;contarendo<=ramasdummy.size()-1;contarendo++){ //Esto recorre TODAS las ramas que parten donde se encuentran hojas. Es el primer paso para obtener el árbol.

                String pipename1 = ramasdummy.get(contarendo);
                int pospipe = Listado.searchPipeinlist(pipename1);
                String padredummy = Listado.getPipe(pospipe).getStartNode(); // Esto retorna el nombre del nodo inicial al nodo padre.
                int pospadre = Listado.searchNodeinlist(padredummy);


                // Each parent goes into Nodospadre only once per pass, even when several branches
                // start at it. This keeps the next pass's leaf list free of duplicates.
                if (contarendo==0) {
                    Nodospadre.add(padredummy);
                }
                else if (Listado.repeticiones(Nodospadre,padredummy)==0){
                    //Si ya está el padre agregado en la lista no será necesario volver a agregarlo
                    Nodospadre.add(padredummy);

                }
                String hijodummy = Listado.getPipe(pospipe).getEndNode(); //Esto toma el nombre del NODO FINAL.
                int poshijo = Listado.searchNodeinlist(hijodummy);
                Listado.getNode(poshijo).setParent(padredummy);
                // The child, and all descendants the child already has, are added to the parent's
                // descendant list. Because the walk runs from the fixtures upward, a child's
                // descendants are gathered in an earlier pass than its parent's.
                Listado.getNode(pospadre).add2allchilds(hijodummy);


                //Los descendientes del hijo también son descendientes del padre.
                if (Listado.getNode(poshijo).familysize()!=0){
                    for(int j1=0;j1<=Listado.getNode(poshijo).familysize()-1;j1++){
                        String descendiente = Listado.getNode(poshijo).getdescendant(j1);
                        Listado.getNode(pospadre).add2allchilds(descendiente);
                    }
                }


                // Slots fill in a fixed order: right, then left, then third. sumUMNode and Balance
                // rely on this order when they decide how many children a node has.
                if(Listado.getNode(pospadre).getRightChild().isEmpty() || Listado.getNode(pospadre).getRightChild().equals("")){
                    Listado.getNode(pospadre).setRightChild(hijodummy);
                }

                else if(Listado.getNode(pospadre).getLeftChild().isEmpty() || Listado.getNode(pospadre).getLeftChild().equals("")){
                        Listado.getNode(pospadre).setLeftChild(hijodummy);
                    }
                    else{Listado.getNode(pospadre).setThirdChild(hijodummy);
                    }
                }


            // Pipes used in this pass are taken out of Tuberiasdummy so findbranches cannot return
            // them again in a later pass.
            for(int iterador=0;iterador<=ramasdummy.size()-1;iterador++){
                String pipename = ramasdummy.get(iterador);


                //Se quitan de la lista de tubos que la calculadora debe recorrer (que antes era una copia de tubos de la lista de tubos principal.)

                int canttubos = Tuberiasdummy.size();
                for(int contador23=0;contador23<=canttubos-1;contador23++){
                    String pipe_dummy = Tuberiasdummy.get(contador23).getPipeID();
                    if (pipename.equals(pipe_dummy)){
                        Tuberiasdummy.remove(contador23); //Se remueve el tubo dentro de la lista, y se rompe el ciclo.
                        break;
                    }

                }

            }
            // diferencia reaches 0 once the number of pipes used in all passes equals the number
            // of pipes in the system.
            tuberiasanalizadas = tuberiasanalizadas + ramasdummy.size();
            int dif_dummy = tuberiastotales - tuberiasanalizadas;//Diferencia entre tubos totales y analizados. Si ya se han analizado todos, el valor debe ser igual a cero.
            diferencia = dif_dummy;
            ListLeafs.clear();
            for(int n1=0; n1<=Nodospadre.size()-1;n1++){

                ListLeafs.add(Nodospadre.get(n1));
                //Los padres pasan a ser las hojas de la siguiente pasada.

            }

        } while (diferencia>0);


    }

    /**
     * Runs the calculation only when PFROMFILE is 0; any other value returns without changing
     * anything. The order below matters. createTree fills the child slots and parents. sumUMNode
     * reads those slots. DefHeights and buscaraiz need the finished tree, and the pipe hydraulics
     * need the summed fixture units.
     */
    public void solver2(int PFROMFILE){
        if (PFROMFILE == 0) {

            ListadoNodos Listado = (ListadoNodos) getApplication();

           Listado.setPreq(); //This function set the script's Preq. in case that the data isn't known due to there aren't any data files.
            Listado.findflux(); //Los muebles con fluxómetro toman CF 1, también los cambiados en ModifyNode.
            createTree();

            ArrayList<String> AllPipes = new ArrayList<String>();

            // sumUMNode is called for every node, not only the root, so inner subtrees are summed
            // more than once. The totals do not change between calls. A node with children always
            // has UM_in and CF overwritten from its children, and a node without children is never
            // written.
            for (int k1 =0; k1<=Listado.tamaño()-1;k1++){
                sumUMNode(k1);
            }
            Listado.DefHeights();

            Listado.buscaraiz();
            int raices = Listado.CantRaices();
            // Pipe and pressure work continues only with exactly one root. With two or more, the
            // loop in the else branch joins their names for the toast, for example "N1, N7".
            if (raices==1){
                AllPipes.clear();

                for (int k1=0;k1<=Listado.tamañopipes()-1;k1++){
                    AllPipes.add(Listado.getPipe(k1).getPipeID());
                }
                // Length comes first, then fixture units and Q, then velocity, then friction loss,
                // because each call reads what the previous one stored. foundK4Pipes and
                // calculateHk come after these so every pipe already has its flow values when its
                // local losses are set.
                Listado.calcLength();
                Listado.setUMandQforPipe(AllPipes); //Function that set the fixture units and Q on each pipe that has been previously found on the system.
                Listado.calcvelocity(AllPipes); //This will set the velocity value on each pipe.
                Listado.calcHLF(AllPipes);



                //====revisar los K=======
                foundK4Pipes();
                calculateHk();

                // Balance writes the pressure of every node that has children. The root's value is
                // the starting pressure ajustarP propagates downstream, so Balance has to run
                // before ajustarP.
                for (int k1=0;k1<=Listado.tamaño()-1;k1++){
                    Balance(k1);
                }




                Listado.setQforNode();
                ajustarP();

                Toast.makeText(this,"Calculation is done succesfully.",Toast.LENGTH_SHORT).show();
            }
            else{String Nodos = null;
                for(int contar98 = 0;contar98<=Listado.CantRaices()-1;contar98++){
                    if (contar98== 0){
                        Nodos = Listado.getRaiz(contar98);
                    }
                    else{
                        Nodos = Nodos+", "+Listado.getRaiz(contar98);
                    }
                }

                Toast.makeText(this,"In the system exists more than one initial node. Check nodes:\n"+Nodos, Toast.LENGTH_SHORT).show();

            }
        }


    }

    //Suma recursivamente las UM de los hijos en cada nodo y propaga el flujo colectivo (CF).
    public void sumUMNode (int k){
        // Post-order recursion: every child subtree is summed before its total is read. A node
        // with no children keeps the UM_in and CF it already had. For example, children holding
        // 1.5, 3 and 0 give the node 4.5.
        ListadoNodos Listado = (ListadoNodos) getApplication();

        double UMl = 0;
        double UMt = 0;
        int CFl =0;
        int CFt = 0;

        String rCh = Listado.getNode(k).getRightChild();
        String lCh = Listado.getNode(k).getLeftChild();
        String tCh = Listado.getNode(k).getThirdChild();

        if ((!rCh.isEmpty() && !rCh.equals("")) || (!lCh.isEmpty() && !lCh.equals(""))|| (!tCh.isEmpty() && !tCh.equals(""))) {

            double UMr;
            int CFr;

            // The three branches assume the order createTree fills slots in: right first, then
            // left, then third. Only right means one child, right and left mean two, and anything
            // else is read as three children.
            if (!rCh.isEmpty() && (lCh.isEmpty() || lCh.equals("")) && (tCh.isEmpty() || tCh.equals(""))) {
                int posR = Listado.searchNodeinlist(rCh);
                sumUMNode(posR);
                UMr = Listado.getNode(posR).getUM_in();
                CFr = Listado.getNode(posR).getCF();
            } else if (!rCh.isEmpty() && !lCh.isEmpty() && (tCh.isEmpty() || tCh.equals(""))) {
                int posR = Listado.searchNodeinlist(rCh);
                sumUMNode(posR);
                UMr = Listado.getNode(posR).getUM_in();
                CFr = Listado.getNode(posR).getCF();
                int posL = Listado.searchNodeinlist(lCh);
                sumUMNode(posL);
                UMl = Listado.getNode(posL).getUM_in();
                CFl = Listado.getNode(posL).getCF();
            } else {
                int posR = Listado.searchNodeinlist(rCh);
                sumUMNode(posR);
                UMr = Listado.getNode(posR).getUM_in();
                CFr = Listado.getNode(posR).getCF();

                int posL = Listado.searchNodeinlist(lCh);
                sumUMNode(posL);
                UMl = Listado.getNode(posL).getUM_in();
                CFl = Listado.getNode(posL).getCF();

                int posT = Listado.searchNodeinlist(tCh);
                sumUMNode(posT);
                UMt = Listado.getNode(posT).getUM_in();
                CFt = Listado.getNode(posT).getCF();
            }

            //Se escribe en el nodo la suma de las UM de sus hijos.

            double TOTAL = UMr + UMl + UMt;
            int CFAbs = 0;
            // CF is 1 when any child has CF 1, and 0 otherwise. This replaces the node's own
            // earlier CF value.
            if (CFl == 1 || CFr == 1 || CFt == 1) {CFAbs = 1;}

            Listado.getNode(k).setUM_in(TOTAL);
            Listado.getNode(k).setCF(CFAbs);
        }
    }

    /**
     * Children are balanced first, deepest nodes before their parents. Each child's pressure comes
     * from calcP1forpipe on the pipe joining this node to that child. A branch with no child or no
     * matching pipe counts as 0.0.
     */
    public void Balance(int k){ //Verifico cuál de mis hijos tiene mayor presión y la guardo en el nodo.

        ListadoNodos Listado = (ListadoNodos) getApplication();

        String nodo = Listado.getNode(k).getNodeID();

        String rCh = Listado.getNode(k).getRightChild();
        String lCh = Listado.getNode(k).getLeftChild();
        String tCh = Listado.getNode(k).getThirdChild();
        double Pder; double Pizq; double Pter;
        Pder = Pizq = Pter = 0.0;


        if ((!rCh.isEmpty() && !rCh.equals("")) || (!lCh.isEmpty() && !lCh.equals(""))|| (!tCh.isEmpty() && !tCh.equals(""))) {

            if (!rCh.isEmpty() && (lCh.isEmpty() || lCh.equals("")) && (tCh.isEmpty() || tCh.equals(""))) {
                int posR = Listado.searchNodeinlist(rCh);
                Balance(posR);
                String Pipeder = getpipefromNodes(nodo,rCh); //debo traer el nodo origen, y destino.
                if (!Pipeder.equals("")  && !Pipeder.isEmpty()){ Pder = Listado.calcP1forpipe(Pipeder); }
                }
            else if (!rCh.isEmpty() && !lCh.isEmpty() && (tCh.isEmpty() || tCh.equals(""))){

                int posR = Listado.searchNodeinlist(rCh);
                Balance(posR);
                String Pipeder = getpipefromNodes(nodo,rCh); //debo traer el nodo origen, y destino.
                if (!Pipeder.equals("")  && !Pipeder.isEmpty()){ Pder = Listado.calcP1forpipe(Pipeder); }

                int posL = Listado.searchNodeinlist(lCh);
                Balance(posL);
                String Pipeizq = getpipefromNodes(nodo,lCh); //debo traer el nodo origen, y destino.
                if (!Pipeizq.equals("")  && !Pipeizq.isEmpty()){ Pizq = Listado.calcP1forpipe(Pipeizq); }

            }

            else {
                int posR = Listado.searchNodeinlist(rCh);
                Balance(posR);
                String Pipeder = getpipefromNodes(nodo,rCh); //debo traer el nodo origen, y destino.
                if (!Pipeder.equals("")  && !Pipeder.isEmpty()){ Pder = Listado.calcP1forpipe(Pipeder); }

                int posL = Listado.searchNodeinlist(lCh);
                Balance(posL);
                String Pipeizq = getpipefromNodes(nodo,lCh); //debo traer el nodo origen, y destino.
                if (!Pipeizq.equals("")  && !Pipeizq.isEmpty()){ Pizq = Listado.calcP1forpipe(Pipeizq); }

                int posT = Listado.searchNodeinlist(tCh);
                Balance(posT);
                String Pipeter = getpipefromNodes(nodo,tCh); //debo traer el nodo origen, y destino.
                if (!Pipeter.equals("")  && !Pipeter.isEmpty()){ Pter = Listado.calcP1forpipe(Pipeter); }


            }

            // The largest branch pressure wins, ties included.
            if(Pder>=Pizq && Pder>=Pter){
                Listado.getNode(k).setPresion(Pder);
            }

            else if (Pizq>=Pder && Pizq >= Pter){
                Listado.getNode(k).setPresion(Pizq);
            }
            else{
                Listado.getNode(k).setPresion(Pter);
            }
        }
    }

    /**
     * Returns the ID of the first pipe that runs from inicio to fin, or "" when there is none.
     */
    public String getpipefromNodes(String inicio, String fin){
        ListadoNodos Listado = (ListadoNodos) getApplication();
        String nombre = "";
        for (int k=0;k<=Listado.tamañopipes()-1;k++){
            if(inicio.equals(Listado.getPipe(k).getStartNode()) && fin.equals(Listado.getPipe(k).getEndNode())){
                nombre = Listado.getPipe(k).getPipeID();
                break;
            }
            else {nombre="";
            }
        }

        return nombre;
    }

}//activity
