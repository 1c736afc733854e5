/*
 * Fills a static help screen with five numbered steps, from entering nodes and pipes through
 * calculating, viewing results and saving, and puts a subtitle in the action bar.
 */
package com.talnetor.ihs_v02_dev;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Static help screen with the steps of a project, in the order the calculation needs them.
 */
public class FirstSteps extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_steps);

        getSupportActionBar().setSubtitle("First steps");

        TextView Steps = findViewById(R.id.tvSteps);
        // Each " \n" line between steps leaves a blank line in the TextView, so each step reads as
        // its own paragraph. The text is built once and never changes.
        String StepsString =
                "1. Add the nodes with their X, Y and Z coordinates (m). Every end node needs a fixture.\n" +
                        " \n" +
                        "2. Add the pipes between the nodes, from the supply towards the fixtures, with " +
                        "diameter (mm), material and valve. Only one pipe may end at each node.\n" +
                        " \n" +
                        "3. Press Calculate. The system needs exactly one initial node.\n" +
                        " \n" +
                        "4. See the results in the Nodes table, the Pipes table and the Sketch.\n" +
                        " \n" +
                        "5. Save the project with a name of letters and digits, and open it again later with Open file.\n";
        Steps.setText(StepsString);
    }
}
