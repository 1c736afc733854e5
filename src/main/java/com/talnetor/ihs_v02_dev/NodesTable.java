/*
 * Shows the application-wide node list as a table, using one shared style for every cell: white,
 * centred text. It first adds a title row and a units row, then one row per node with its ID,
 * coordinates, fixture, FU, flow and pressure. Each cell in a node's row is green when the node's
 * parent string is empty, and white otherwise. onCreate loads the layout and then calls init,
 * which fills the TableLayout it finds in that layout.
 */
package com.talnetor.ihs_v02_dev;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class NodesTable extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the activity's theme supplies a support action bar.
        getSupportActionBar().setSubtitle("Nodes Table");
        // Must run before init, because init looks up R.id.table_main in this layout.
        setContentView(R.layout.activity_nodes_table);

        init(); // Build the nodes table
    }

    // Table Init Function
    public void init(){
        // The application object must be a ListadoNodos, or this cast throws ClassCastException;
        // the node list comes from that shared object and is not copied.
        ListadoNodos Listado = ((ListadoNodos)this.getApplication());
        ArrayList<Node> Nodosdummy = Listado.getListaNodos();
        int tamaño =  Nodosdummy.size();
        // With limit set to size - 1 and the loop test i <= limit, the loop visits every index; an
        // empty list gives -1, so only the two header rows appear.
        int limit = tamaño-1;
        // init appends rows and never clears the table, so a second call would add a second full
        // set of rows.
        TableLayout stk = findViewById(R.id.table_main);

        // Table Titles
        TableRow tbrow0 = new TableRow(this);
        TextView tv0 = new TextView(this);
        tv0.setText(" Nodo ");
        tv0.setTextColor(Color.WHITE);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);
        TextView tv01 = new TextView(this);
        tv01.setText(" XYZ ");
        tv01.setTextColor(Color.WHITE);
        tv01.setGravity(Gravity.CENTER);
        tbrow0.addView(tv01);
        TextView tv1 = new TextView(this);
        tv1.setText(" Fixture ");
        tv1.setTextColor(Color.WHITE);
        tv1.setGravity(Gravity.CENTER);
        tbrow0.addView(tv1);
        TextView tv2 = new TextView(this);
        tv2.setText(" FU ");
        tv2.setTextColor(Color.WHITE);
        tv2.setGravity(Gravity.CENTER);
        tbrow0.addView(tv2);
        TextView tv21 = new TextView(this);
        tv21.setText(" Flow ");
        tv21.setTextColor(Color.WHITE);
        tv21.setGravity(Gravity.CENTER);
        tbrow0.addView(tv21);
        TextView tv4 = new TextView(this);
        tv4.setText(" Pressure ");
        tv4.setTextColor(Color.WHITE);
        tv4.setGravity(Gravity.CENTER);
        tbrow0.addView(tv4);
        // The title row is added first, so it stays at the top of the table.
        stk.addView(tbrow0);

        // Units row
        TableRow tbrow0_ = new TableRow(this);
        TextView tv0_ = new TextView(this);
        tv0_.setText("  ");
        tv0_.setTextColor(Color.WHITE);
        tv0_.setGravity(Gravity.CENTER);
        tbrow0_.addView(tv0_);
        TextView tv01_ = new TextView(this);
        tv01_.setText(" (m) ");
        tv01_.setTextColor(Color.WHITE);
        tv01_.setGravity(Gravity.CENTER);
        tbrow0_.addView(tv01_);
        TextView tv1_ = new TextView(this);
        tv1_.setText("  ");
        tv1_.setTextColor(Color.WHITE);
        tv1_.setGravity(Gravity.CENTER);
        tbrow0_.addView(tv1_);
        TextView tv2_ = new TextView(this);
        tv2_.setText("  ");
        tv2_.setTextColor(Color.WHITE);
        tv2_.setGravity(Gravity.CENTER);
        tbrow0_.addView(tv2_);
        TextView tv21_ = new TextView(this);
        tv21_.setText(" (lps) ");
        tv21_.setTextColor(Color.WHITE);
        tv21_.setGravity(Gravity.CENTER);
        tbrow0_.addView(tv21_);
        TextView tv4_ = new TextView(this);
        tv4_.setText(" (mWc)");
        tv4_.setTextColor(Color.WHITE);
        tv4_.setGravity(Gravity.CENTER);
        tbrow0_.addView(tv4_);
        stk.addView(tbrow0_);

        for (int i = 0; i <= limit; i++) {
            String Parent;
            // The parent string decides the colour of all six cells, so the whole row gets one
            // colour.
            Parent = Nodosdummy.get(i).getParent();
            TableRow tbrow = new TableRow(this);
            // Column 1
            TextView t1v = new TextView(this);
            String nombredummy = Nodosdummy.get(i).getNodeID();
            t1v.setText(nombredummy);
            // An empty parent paints the cell green, e.g. a node whose parent is "", while a node
            // with a parent such as "N1" stays white.
            if (!Parent.equals("") && !Parent.isEmpty()) {
                t1v.setTextColor(Color.WHITE);
            } else {
                t1v.setTextColor(Color.GREEN);
            }
            t1v.setGravity(Gravity.CENTER);
            tbrow.addView(t1v);
            // Column 01
            TextView t01v = new TextView(this);
            // Joins the three coordinates with commas and no spaces, in X, Y, Z order.
            String XYZ = String.valueOf(Nodosdummy.get(i).getNode_XCoord())+","+String.valueOf(Nodosdummy.get(i).getNode_YCoord())+","+String.valueOf(Nodosdummy.get(i).getNode_ZCoord());
            t01v.setText(XYZ);
            if (!Parent.equals("")&&!Parent.isEmpty()) {
                t01v.setTextColor(Color.WHITE);
            } else {
                t01v.setTextColor(Color.GREEN);
            }
            t01v.setGravity(Gravity.CENTER);
            tbrow.addView(t01v);
            // Column 2
            TextView t2v = new TextView(this);
            t2v.setText(Nodosdummy.get(i).getMueble());
            if (!Parent.equals("")&&!Parent.isEmpty()) {
                t2v.setTextColor(Color.WHITE);
            } else {
                t2v.setTextColor(Color.GREEN);
            }
            t2v.setGravity(Gravity.CENTER);
            tbrow.addView(t2v);
            // Column 3
            TextView t3v = new TextView(this);
            t3v.setText(String.valueOf(Nodosdummy.get(i).getUM_in()));
            if (!Parent.equals("")&&!Parent.isEmpty()) {
                t3v.setTextColor(Color.WHITE);
            } else {
                t3v.setTextColor(Color.GREEN);
            }
            t3v.setGravity(Gravity.CENTER);
            tbrow.addView(t3v);
            // Column 3.1
            TextView t31v = new TextView(this);
            t31v.setText(String.valueOf(Nodosdummy.get(i).getFlow()));
            if (!Parent.equals("")&&!Parent.isEmpty()) {
                t31v.setTextColor(Color.WHITE);
            } else {
                t31v.setTextColor(Color.GREEN);
            }
            t31v.setGravity(Gravity.CENTER);
            tbrow.addView(t31v);
            // Column 4
            TextView t4v = new TextView(this);
            // Rounds pressure to two decimals in the default locale, e.g. 3.14159 becomes "3.14",
            // and some locales print the separator as a comma.
            t4v.setText(String.format("%.2f",Nodosdummy.get(i).getPresion()));
            if (!Parent.equals("")&&!Parent.isEmpty()) {
                t4v.setTextColor(Color.WHITE);
            } else {
                t4v.setTextColor(Color.GREEN);
            }
            t4v.setGravity(Gravity.CENTER);
            tbrow.addView(t4v);
            // The row is added only after all six of its cells are in place.
            stk.addView(tbrow);  // Add row
        }
    }
}
