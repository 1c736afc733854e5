/*
 * Checks under Robolectric that the launcher screen runs on the shared ListadoNodos application.
 * It also checks that the project-name field starts empty and that exactly these fifteen buttons
 * appear in this order.
 */
package com.talnetor.ihs_v02_dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheMainScreenWithItsButtons() {
        MainActivity main = Screens.main();

        // Every other screen casts getApplication() to ListadoNodos, so this guards that cast.
        assertTrue(main.getApplication() instanceof ListadoNodos);
        assertEquals("", main.<android.widget.EditText>findViewById(R.id.ETProjectName).getText().toString());
        assertEquals(Arrays.asList("Open file", "Save file", "Clear project", "Add node", "Add pipe",
                "Modify node", "Modify pipe", "Remove node", "Remove pipe", "Calculate", "Nodes table",
                "Pipes table", "Sketch", "Help", "First steps"), Screens.buttons(main));
    }
}
