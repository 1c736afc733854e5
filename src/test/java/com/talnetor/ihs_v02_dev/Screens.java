/*
 * Test helpers that drive the app's screens as a user would, idling Robolectric's main looper
 * after each step that may post work. press finds a button by its text in the activity's view tree
 * through collect, clicks it and idles. opened then takes the next started intent, checks its
 * target class and builds that screen, and type and pick fill fields on it. addNode and addPipe
 * chain these in the needed order: open the add screen from main, fill it in, press create.
 * Spinner choices must match an item's text exactly, or an AssertionError is thrown.
 */
package com.talnetor.ihs_v02_dev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the screens as a user does: buttons are pressed by their label, so each press goes through
 * the layout's android:onClick to the screen's handler.
 */
final class Screens {

    private Screens() {
    }

    static MainActivity main() {
        // setup() takes the activity through create, start and resume, so the layout and its
        // buttons exist when press runs.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ListadoNodos app(Activity activity) {
        // Throws ClassCastException unless the activity's application is a ListadoNodos.
        return (ListadoNodos) activity.getApplication();
    }

    static List<String> buttons(Activity activity) {
        List<String> labels = new ArrayList<>();
        // Passing null for found collects only the labels.
        collect(activity.getWindow().getDecorView(), labels, null);
        return labels;
    }

    static void press(Activity activity, String label) {
        List<Button> found = new ArrayList<>();
        // The tree is walked depth-first, so when two buttons share a text, the first one in the
        // tree is clicked.
        collect(activity.getWindow().getDecorView(), new ArrayList<>(), found);
        for (Button button : found) {
            if (button.getText().toString().equals(label)) {
                button.performClick();
                // Idling finishes the work the click posted to the main looper before the caller
                // asserts.
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static void collect(View view, List<String> labels, List<Button> found) {
        // labels always receives the text, and found only when a list is given.
        if (view instanceof Button) {
            labels.add(((Button) view).getText().toString());
            if (found != null) {
                found.add((Button) view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), labels, found);
            }
        }
    }

    /** Opens the screen that the last press started, checking that it is of the given class. */
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // Consumes the next started intent. If nothing was started, this throws a
        // NullPointerException, and the class check compares the intent's explicit component.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The intent is passed on, so the new screen sees any extras the caller set.
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return opened;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text without idling; the screen reads it when a later press runs its handler.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void pick(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches the adapter item's toString, so the argument must equal the displayed text,
            // for example "N2" or "Sink".
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                // Idles so that work posted by the selection runs before the next step.
                idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " in spinner");
    }

    static String toast() {
        // Returns the text of the newest toast, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Adds a node through the main screen's Add node button and the Add Node screen. */
    static void addNode(MainActivity main, String id, double x, double y, double z, String fixture) {
        press(main, "Add node");
        AddNodeActivity screen = opened(main, AddNodeActivity.class);
        type(screen, R.id.IdNode, id);
        // String.valueOf turns 0 into "0.0", so the screen receives decimal text for every
        // coordinate.
        type(screen, R.id.ETXcoord, String.valueOf(x));
        type(screen, R.id.ETYCoord, String.valueOf(y));
        type(screen, R.id.ETZCoord, String.valueOf(z));
        pick(screen, R.id.spinner_muebles, fixture);
        press(screen, "Create node");
    }

    /** Adds a pipe through the main screen's Add pipe button and the Add Pipe screen. */
    static AddPipeActivity addPipe(MainActivity main, String id, String start, String end, double diameter) {
        return addPipe(main, id, start, end, diameter, "None");
    }

    static AddPipeActivity addPipe(MainActivity main, String id, String start, String end, double diameter,
                                   String valve) {
        press(main, "Add pipe");
        AddPipeActivity screen = opened(main, AddPipeActivity.class);
        type(screen, R.id.PipeIDText, id);
        type(screen, R.id.DiamText, String.valueOf(diameter));
        // Start and end are chosen from the spinners by node ID, so those nodes must have been
        // added first.
        pick(screen, R.id.spinnerbegin, start);
        pick(screen, R.id.spinnerend, end);
        pick(screen, R.id.spinnervalv, valve);
        // The pipe screen is returned after the create press, so callers can inspect it.
        press(screen, "Create pipe");
        return screen;
    }

    /** N1 (0,0,0) -25 mm-> N2 (0,0,3); N2 -20 mm-> N3 (2,0,3) Sink and N4 (0,3,3) Shower. */
    static void network(MainActivity main) {
        addNode(main, "N1", 0, 0, 0, "None");
        addNode(main, "N2", 0, 0, 3, "None");
        addNode(main, "N3", 2, 0, 3, "Sink");
        addNode(main, "N4", 0, 3, 3, "Shower");
        addPipe(main, "P1", "N1", "N2", 25);
        addPipe(main, "P2", "N2", "N3", 20);
        addPipe(main, "P3", "N2", "N4", 20);
    }
}
