/*
 * Opens the sketch, help and first-steps screens from the main screen and checks what they show.
 * The sketch test reports a GL ES version to Robolectric's ActivityManager and builds four nodes
 * and three pipes. It then reaches the view's renderer by reflection and calls its surface and
 * draw callbacks itself, compares the pipe coordinates logged under the tag "Line" with scaled
 * values, and checks the rotation after a drag. The other two tests compare the opening text of
 * the readme, licence and steps views.
 */
package com.talnetor.ihs_v02_dev;

import static com.talnetor.ihs_v02_dev.Screens.addNode;
import static com.talnetor.ihs_v02_dev.Screens.addPipe;
import static com.talnetor.ihs_v02_dev.Screens.opened;
import static com.talnetor.ihs_v02_dev.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SketchAndHelpTest {

    private MainActivity main = Screens.main();

    @Test
    public void sketchDrawsOneScaledLinePerPipe() throws Exception {
        ConfigurationInfo es2 = new ConfigurationInfo();
        es2.reqGlEsVersion = 0x00020000;
        // This is registered before the sketch opens, so any query for the device configuration
        // made on opening sees this version.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(es2);
        // x spans 2 to 6, y 1 to 3 and z 1 to 5, which gives the corner (2, 1, 1) and the extents
        // 4, 2 and 4 used below.
        addNode(main, "N1", 2, 1, 1, "None");
        addNode(main, "N2", 2, 1, 5, "None");
        addNode(main, "N3", 6, 1, 5, "Sink");
        addNode(main, "N4", 2, 3, 5, "Shower");
        addPipe(main, "P1", "N1", "N2", 25);
        addPipe(main, "P2", "N2", "N3", 20);
        addPipe(main, "P3", "N2", "N4", 20);

        press(main, "Sketch");
        Vista vista = opened(main, Vista.class);
        // The GL view is the first child of the content frame.
        MyGLView view = (MyGLView) ((ViewGroup) vista.findViewById(android.R.id.content)).getChildAt(0);
        // The view draws only when asked, not continuously.
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, view.getRenderMode());

        // The GL thread's part: there is no surface under Robolectric.
        Field field = MyGLView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        MyGLRenderer renderer = (MyGLRenderer) field.get(view);
        // Clearing the log leaves only what the three callbacks below write.
        ShadowLog.clear();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        renderer.onDrawFrame(null);

        // Extents 4, 2 and 4 give FS 0.125; GL (x, y, z) = (-X, -Z, Y) * FS, from the box's
        // lowest corner (2, 1, 1).
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Line")) {
            lines.add(item.msg);
        }
        // For P1's end N2 (2, 1, 5): the offset from (2, 1, 1) is (0, 0, 4), and (-0, -4, 0) times
        // 0.125 gives (-0.0, -0.5, 0.0). N4 (2, 3, 5) has offset (0, 2, 4), which gives (-0.0,
        // -0.5, 0.25).
        String p1 = "P1: (-0.0, -0.0, 0.0) to (-0.0, -0.5, 0.0)";
        String p2 = "P2: (-0.0, -0.5, 0.0) to (-0.5, -0.5, 0.0)";
        String p3 = "P3: (-0.0, -0.5, 0.0) to (-0.0, -0.5, 0.25)";
        // Each pipe is logged twice, in pipe order, over the callbacks above, and the draw log
        // reports 3 lines.
        assertEquals(List.of(p1, p2, p3, p1, p2, p3), lines);
        assertTrue(ShadowLog.getLogsForTag("MyGLRendererOnDrawFrame").get(0).msg.contains(" 3 Lineas"));

        long now = SystemClock.uptimeMillis();
        // A drag from x 100 to 180 at y 10 moves 80 px right in the upper half, which must turn
        // the renderer by 45 degrees within 1e-4.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 180, 10, 0));
        assertEquals(45f, renderer.getAngle(), 1e-4); // right 80 px in the upper half
    }

    @Test
    public void helpShowsTheReadme() {
        // Only the opening of each text is compared, so later wording can change without failing
        // the test.
        press(main, "Help");
        Readme readme = opened(main, Readme.class);
        String warnings = readme.<TextView>findViewById(R.id.tvWarnings).getText().toString();
        assertTrue(warnings.startsWith("What does not do this version?\n* Calculate flow in closed loops."));
        assertTrue(readme.<TextView>findViewById(R.id.EulaText).getText().toString()
                .startsWith("THE SOFTWARE IS PROVIDED \"AS IS\""));
    }

    @Test
    public void firstStepsShowsTheSteps() {
        press(main, "First steps");
        FirstSteps steps = opened(main, FirstSteps.class);
        String text = steps.<TextView>findViewById(R.id.tvSteps).getText().toString();
        // The text is passed as the assertion message, so a failure shows the whole steps text.
        assertTrue(text, text.startsWith("1. Add the nodes") && text.contains("3. Press Calculate."));
    }
}
