/*
 * Builds a table of every pipe in the application-wide list: a row of column titles, a row of
 * units, then one row per pipe with its ID, end nodes, length, roughness, diameter, flow,
 * velocity, HLF and Hk. onCreate inflates the layout, requests landscape and then calls init2,
 * which needs the layout already inflated because it looks up the TableLayout by ID. All text is
 * white except the HLF cell, which turns red when HLF per metre of length reaches 0.1.
 */
package com.talnetor.ihs_v02_dev;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class PipesTable extends AppCompatActivity {


    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setSubtitle("Pipes table");
        setContentView(R.layout.activity_pipes_table);

        //*** configura la Orientación de pantalla *****************************
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            // Both branches request landscape, so the screen ends up landscape whatever
            // orientation the activity starts in.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Runs after setContentView so that findViewById inside init2 can find the table.
        init2();

    }


    /**
     * Only appends rows to the table and never clears it, so a second call would add another copy
     * of both header rows and all pipe rows below the first.
     */
    public void init2() {
        int tamaño = 0;
        // The Application object is cast to ListadoNodos, the same object RemovePipe reads and
        // erases pipes from; the cast succeeds only when the manifest names that class as the
        // application.
        ListadoNodos Listado = (ListadoNodos) getApplication();
        ArrayList<Pipe> Listadummy3 = Listado.getListaPipes();

        tamaño = Listadummy3.size();
        // limit is the last valid index; for an empty list it is -1, so the loop adds no rows and
        // only the two header rows appear.
        int limit = (tamaño - 1);

        TableLayout stk = findViewById(R.id.table_pipes);

        // Header row: column titles
        TableRow tbrow0 = new TableRow(this);

        // The title cells, the unit cells and the per-pipe cells are ten each and in the same
        // order; adding or moving a column in only one of them shifts every column after it out of
        // line.
        TextView tv0 = new TextView(this);

        tv0.setText(" Pipe ");
        tv0.setTextColor(Color.WHITE);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);

        TextView tv01 = new TextView(this);
        tv01.setText(" Start ");
        tv01.setTextColor(Color.WHITE);
        tv01.setGravity(Gravity.CENTER);
        tbrow0.addView(tv01);

        TextView tv1 = new TextView(this);
        tv1.setText(" End ");
        tv1.setTextColor(Color.WHITE);
        tv1.setGravity(Gravity.CENTER);
        tbrow0.addView(tv1);

        TextView tv2 = new TextView(this);
        tv2.setText(" Length ");
        tv2.setTextColor(Color.WHITE);
        tv2.setGravity(Gravity.CENTER);
        tbrow0.addView(tv2);

        TextView tv21 = new TextView(this);
        tv21.setText(" Roughness ");
        tv21.setTextColor(Color.WHITE);
        tv21.setGravity(Gravity.CENTER);
        tbrow0.addView(tv21);

        TextView tv22 = new TextView(this);
        tv22.setText(" D ");
        tv22.setTextColor(Color.WHITE);
        tv22.setGravity(Gravity.CENTER);
        tbrow0.addView(tv22);

        TextView tv3 = new TextView(this);
        tv3.setText(" Q ");
        tv3.setTextColor(Color.WHITE);
        tv3.setGravity(Gravity.CENTER);
        tbrow0.addView(tv3);

        TextView tv31 = new TextView(this);
        tv31.setText(" v ");
        tv31.setTextColor(Color.WHITE);
        tv31.setGravity(Gravity.CENTER);
        tbrow0.addView(tv31);

        TextView tv4 = new TextView(this);
        tv4.setText(" Hfl");
        tv4.setTextColor(Color.WHITE);
        tv4.setGravity(Gravity.CENTER);
        tbrow0.addView(tv4);

        TextView tv5 = new TextView(this);
        tv5.setText(" HkT");
        tv5.setTextColor(Color.WHITE);
        tv5.setGravity(Gravity.CENTER);
        tbrow0.addView(tv5);

        stk.addView(tbrow0);

        // Second header row: units
        TableRow tbrow_0 = new TableRow(this);

        // A blank cell keeps each unit under its title, since the Pipe column has no unit.
        TextView tv_0 = new TextView(this);

        tv_0.setText("      ");
        tv_0.setTextColor(Color.WHITE);
        tv_0.setGravity(Gravity.CENTER);
        tbrow_0.addView(tv_0);

        TextView tv_01 = new TextView(this);
        tv_01.setText(" Node ");
        tv_01.setTextColor(Color.WHITE);
        tv_01.setGravity(Gravity.CENTER);
        tbrow_0.addView(tv_01);

        TextView tv_1 = new TextView(this);
        tv_1.setText(" Node ");
        tv_1.setTextColor(Color.WHITE);
        tv_1.setGravity(Gravity.CENTER);
        tbrow_0.addView(tv_1);

        TextView tv_2 = new TextView(this);
        tv_2.setText(" (m) ");
        tv_2.setTextColor(Color.WHITE);
        tv_2.setGravity(Gravity.CENTER);
        tbrow_0.addView(tv_2);

        TextView tv_21 = new TextView(this);
        tv_21.setText("  (mm)  ");
        tv_21.setTextColor(Color.WHITE);
        tv_21.setGravity(Gravity.CENTER);
        tbrow_0.addView(tv_21);

        TextView tv_22 = new TextView(this);
        tv_22.setText(" mm ");
        tv_22.setTextColor(Color.WHITE);
        tv_22.setGravity(Gravity.CENTER);
        tbrow_0.addView(tv_22);

        TextView tv_3 = new TextView(this);
        tv_3.setText(" (lps)");
        tv_3.setTextColor(Color.WHITE);
        tv_3.setGravity(Gravity.CENTER);
        tbrow_0.addView(tv_3);

        TextView tv_31 = new TextView(this);
        tv_31.setText(" (m/s)");
        tv_31.setTextColor(Color.WHITE);
        tv_31.setGravity(Gravity.CENTER);
        tbrow_0.addView(tv_31);


        TextView tv_4 = new TextView(this);
        tv_4.setText(" (mWc)");
        tv_4.setTextColor(Color.WHITE);
        tv_4.setGravity(Gravity.CENTER);
        tbrow_0.addView(tv_4);


        TextView tv_5 = new TextView(this);
        tv_5.setText(" (mWc)");
        tv_5.setTextColor(Color.WHITE);
        tv_5.setGravity(Gravity.CENTER);
        tbrow_0.addView(tv_5);

        stk.addView(tbrow_0);

        // One row per pipe
        for (int i = 0; i <= limit; i++) {

            TableRow tbrow = new TableRow(this);

            TextView t1v = new TextView(this);

            // Each row reads the pipe at index i straight from the list, so rows follow the list
            // order.
            String nombredummy = Listadummy3.get(i).getPipeID();

            t1v.setText(nombredummy);

            t1v.setTextColor(Color.WHITE);
            t1v.setGravity(Gravity.CENTER);
            tbrow.addView(t1v);

            TextView t01v = new TextView(this);
            t01v.setText((Listadummy3.get(i).getStartNode()));
            t01v.setTextColor(Color.WHITE);
            t01v.setGravity(Gravity.CENTER);
            tbrow.addView(t01v);

            TextView t2v = new TextView(this);
            t2v.setText((Listadummy3.get(i).getEndNode()));
            t2v.setTextColor(Color.WHITE);
            t2v.setGravity(Gravity.CENTER);
            tbrow.addView(t2v);

            TextView t21v = new TextView(this);
            // Two decimals, rounded by String.format with the device locale's decimal separator,
            // e.g. 12.346 shows as "12.35".
            t21v.setText(String.format("%.2f", Listadummy3.get(i).getLength()));
            t21v.setTextColor(Color.WHITE);
            t21v.setGravity(Gravity.CENTER);
            tbrow.addView(t21v);

            TextView t3v = new TextView(this);
            // String.valueOf keeps every significant digit, e.g. 0.0015 shows as "0.0015" instead
            // of being rounded like the other numbers.
            t3v.setText(String.valueOf(Listadummy3.get(i).getEpsilon()));
            t3v.setTextColor(Color.WHITE);
            t3v.setGravity(Gravity.CENTER);
            tbrow.addView(t3v);



            TextView t31v = new TextView(this);
            // Diameter is rounded to a whole number, e.g. 25.4 shows as "25".
            t31v.setText(String.format("%.0f", Listadummy3.get(i).getDiameter()));
            t31v.setTextColor(Color.WHITE);
            t31v.setGravity(Gravity.CENTER);
            tbrow.addView(t31v);




            TextView t4v = new TextView(this);
            // Negative flows print with no decimals and all others with two, e.g. -3.7 shows "-4",
            // 3.7 shows "3.70" and zero shows "0.00".
            if (Listadummy3.get(i).getFlow()<0) {
                t4v.setText(String.format("%.0f", Listadummy3.get(i).getFlow()));
            }else{
                t4v.setText(String.format("%.2f", Listadummy3.get(i).getFlow()));
            }
            t4v.setTextColor(Color.WHITE);
            t4v.setGravity(Gravity.CENTER);
            tbrow.addView(t4v);

            TextView t40v = new TextView(this);
            // Velocity uses the same sign rule as flow.
            if (Listadummy3.get(i).getVelocity()<0){
                t40v.setText(String.format("%.0f", Listadummy3.get(i).getVelocity()));
            }else{
                t40v.setText(String.format("%.2f", Listadummy3.get(i).getVelocity()));
            }

            t40v.setTextColor(Color.WHITE);
            t40v.setGravity(Gravity.CENTER);
            tbrow.addView(t40v);

            TextView t41v = new TextView(this);

            // L and HLF feed only the colour test below; the printed text reads HLF from the pipe
            // again.
            double L = Listadummy3.get(i).getLength();
            double HLF = Listadummy3.get(i).getHLF();


            // Negative HLF prints with no decimals, anything else with three, e.g. 0.4567 shows
            // "0.457".
            if (Listadummy3.get(i).getHLF()<0) {
                t41v.setText(String.format("%.0f", Listadummy3.get(i).getHLF()));
            }else{
                t41v.setText(String.format("%.3f", Listadummy3.get(i).getHLF()));
            }

            // Highlight friction losses of 0.1 m per metre or more
            if (HLF/L<0.1){
                // For example HLF 1.0 over L 20 gives 0.05 and stays white, while HLF 2.5 over L
                // 20 gives 0.125 and turns red; with a zero length, a zero or positive HLF gives
                // NaN or positive infinity, both fail the test, and the cell is red.
                t41v.setTextColor(Color.WHITE);
            }else{
                t41v.setTextColor(Color.RED);
            }

            t41v.setGravity(Gravity.CENTER);
            tbrow.addView(t41v);

            TextView t50v = new TextView(this);
            // The decimal count here follows the sign of velocity, not of Hk: Hk prints with no
            // decimals when velocity is negative and with two otherwise.
            if(Listadummy3.get(i).getVelocity()<0){
                t50v.setText(String.format("%.0f", Listadummy3.get(i).getHk()));
            }else {
                t50v.setText(String.format("%.2f", Listadummy3.get(i).getHk()));
            }

            t50v.setTextColor(Color.WHITE);
            t50v.setGravity(Gravity.CENTER);
            tbrow.addView(t50v);

            // Each pipe row goes below the two header rows and any rows added before it.
            stk.addView(tbrow);

        }

    }

}
