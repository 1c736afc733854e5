/*
 * Exercises the project file round trip through the real screens under Robolectric. Nodes and
 * pipes are built with the Screens helpers, saved as a tab-separated .csv under external storage,
 * cleared, and read back through the document picker's result. picker() drains the activity's
 * queue of intents started for result, so each test must press Open file, and answer any confirm
 * dialog, before open() hands back a file. Loading is checked for the confirmation prompt,
 * per-line error reporting, refused headers, and a content URI whose provider gives no file path,
 * which must end in a toast while the activity stays up.
 */
package com.talnetor.ihs_v02_dev;

import static com.talnetor.ihs_v02_dev.Screens.addNode;
import static com.talnetor.ihs_v02_dev.Screens.addPipe;
import static com.talnetor.ihs_v02_dev.Screens.app;
import static com.talnetor.ihs_v02_dev.Screens.opened;
import static com.talnetor.ihs_v02_dev.Screens.press;
import static com.talnetor.ihs_v02_dev.Screens.toast;
import static com.talnetor.ihs_v02_dev.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProjectFileTest {

    /**
     * A new folder for each test holds the hand-written input files, and the rule deletes it after
     * the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Field initialisers run once per test because JUnit creates a new instance for each, so every
     * test drives a newly set-up main screen.
     */
    private MainActivity main = Screens.main();
    /**
     * The application object holds the node and pipe lists, so the assertions read the model
     * directly rather than the screen.
     */
    private ListadoNodos listado = app(main);

    private String projectName() {
        // Reads the project name field as currently shown: empty after Clear project, and the
        // title from the file after a load.
        return main.<TextView>findViewById(R.id.ETProjectName).getText().toString();
    }

    /** The file that save2file wrote, found under external storage. */
    private static File saved(String name) throws IOException {
        // Walks the whole external storage tree and returns the first path whose last element
        // equals name, or null. Try-with-resources closes the stream because Files.walk holds
        // directory handles open.
        try (java.util.stream.Stream<java.nio.file.Path> files =
                     Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            return files.filter(p -> p.getFileName().toString().equals(name)).findFirst()
                    .map(java.nio.file.Path::toFile).orElse(null);
        }
    }

    /** The document picker that the main screen asked for last, or null. */
    private Intent picker() {
        Intent picker = null;
        // Drains every intent started for result and keeps only the last ACTION_OPEN_DOCUMENT one.
        // Because the queue is emptied, a second call returns null unless a new picker was started
        // in between, which openAsksBeforeReplacingAProject relies on.
        for (ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
             started != null; started = shadowOf(main).getNextStartedActivityForResult()) {
            if (Intent.ACTION_OPEN_DOCUMENT.equals(started.intent.getAction())) {
                picker = started.intent;
            }
        }
        return picker;
    }

    /** Opens a file as the document picker hands it back to the screen that asked for it. */
    private void open(File file) {
        // receiveResult pairs the result with the request through the picker intent, so Open file
        // must have been pressed first. Idling lets the screen finish loading before the caller
        // asserts.
        shadowOf(main).receiveResult(picker(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Screens.idle();
    }

    private static void answer(int button) {
        // Clicks a button of the newest dialog, such as AlertDialog.BUTTON_POSITIVE, then idles so
        // the click's handler has run before the next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Screens.idle();
    }

    private File write(String... lines) throws IOException {
        // Joins the lines with \n, with no trailing newline, and writes them UTF-8 encoded into a
        // new, uniquely named file.
        File file = folder.newFile();
        Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private List<Double> pressures() {
        List<Double> result = new ArrayList<>();
        // Pressures follow list order, so comparing two results checks them node by node and
        // exactly, as Double.equals does.
        for (Node node : listado.getListaNodos()) {
            result.add(node.getPresion());
        }
        return result;
    }

    @Test
    public void savedProjectComesBackAsItWasSavedAndCalculatesTheSame() throws IOException {
        addNode(main, "N1", 0, 0, 0, "None");
        addNode(main, "N2", 0, 0, 3, "None");
        addNode(main, "N3", 2, 0, 3, "Sink");
        addNode(main, "N4", 0, 3, 3.5, "FlushWC");
        addPipe(main, "P1", "N1", "N2", 32);
        addPipe(main, "P2", "N2", "N3", 20);
        addPipe(main, "P3", "N2", "N4", 25, "Globe");
        // Calculating first puts results into the saved rows and gives the reference pressures for
        // the final comparison.
        press(main, "Calculate");
        List<Double> calculated = pressures();

        type(main, R.id.ETProjectName, "T");
        press(main, "Save file");
        assertTrue(toast(), toast().startsWith("File created: "));
        File file = saved("T.csv");
        List<String> lines = Files.readAllLines(file.toPath());
        // N4 is index 3 in the list, and its row carries the computed pressure as the sixth
        // tab-separated field, so the expected line is built from the model's current value.
        assertTrue(lines.contains("N4\t0.0\t3.0\t3.5\t5.0\t" + listado.getNode(3).getPresion() + "\t1\tFlushWC"));

        // Clear project must empty both lists and the name, so the counts that follow can only
        // come from the file.
        press(main, "Clear project");
        assertEquals(0, listado.tamaño());
        assertEquals(0, listado.tamañopipes());
        assertEquals("", projectName());

        press(main, "Open file");
        open(file);
        assertEquals("T", projectName());
        assertEquals(4, listado.tamaño());
        Node n4 = listado.getNode(3);
        assertEquals("N4", n4.getNodeID());
        assertEquals(3.5, n4.getNode_ZCoord(), 0);
        assertEquals("FlushWC", n4.getMueble());
        // Pipe fields must survive the round trip: epsilon 0.0015, a Kv of 10 for P3 with its
        // Globe valve, and 0 for P1 without one.
        assertEquals(3, listado.tamañopipes());
        Pipe p3 = listado.getPipe(2);
        assertEquals("P3", p3.getPipeID());
        assertEquals("N2", p3.getStartNode());
        assertEquals("N4", p3.getEndNode());
        assertEquals(25, p3.getDiameter(), 0);
        assertEquals(0.0015, p3.getEpsilon(), 0);
        assertEquals(10, p3.getKv(), 0);
        assertEquals(0, listado.getPipe(0).getKv(), 0);

        // Recalculating the reloaded network must give exactly the same pressures, node for node.
        press(main, "Calculate");
        assertEquals(calculated, pressures());
    }

    @Test
    public void saveRefusesBadNamesAndKeepsAnExistingFile() throws IOException {
        addNode(main, "N1", 0, 0, 0, "None");
        // With no name typed, save is refused with a toast.
        press(main, "Save file");
        assertEquals("Set a name for the project.", toast());
        // A space counts as a special character, and nothing is written under that name.
        type(main, R.id.ETProjectName, "My tower");
        press(main, "Save file");
        assertEquals("Don't use special characters.", toast());
        assertNull(saved("My tower.csv"));

        type(main, R.id.ETProjectName, "Tower2");
        press(main, "Save file");
        File file = saved("Tower2.csv");
        // Saving again under an existing name is refused: the toast ends with " already exists."
        // and the file still lacks the N2 row added afterwards.
        addNode(main, "N2", 0, 0, 3, "Sink");
        press(main, "Save file");
        assertTrue(toast(), toast().endsWith(" already exists."));
        assertTrue(Files.readAllLines(file.toPath()).stream().noneMatch(line -> line.startsWith("N2\t")));
    }

    @Test
    public void openAsksBeforeReplacingAProject() {
        // With a node present, Open file shows a Confirm dialog first and starts no picker yet.
        addNode(main, "N1", 0, 0, 0, "None");
        press(main, "Open file");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm", shadowOf(confirm).getTitle().toString());
        assertNull(picker());

        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, listado.tamaño());
        assertNull(picker());
        press(main, "Open file");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, listado.tamaño());
        assertEquals("text/*", picker().getType());
    }

    @Test
    public void openListsRejectedLinesAndRefusesFilesWithoutTheirHeaders() throws IOException {
        // The project is empty, so Open file goes straight to the picker without a dialog.
        press(main, "Open file");
        open(write(";advice", "[TITLE]", "Tower3", "[NODES]",
                "N1\t0\t0\t0\t-99\t-99\t0\tNone",
                "N2\tup\t0\t3\t-99\t-99\t0\tSink",
                "N3\t0\t0",
                "[PIPES]",
                "P1\tN1\tN3\t20\t0.0015",
                "[HEADLOSS]"));
        ReadError errors = opened(main, ReadError.class);
        assertEquals("There is an error in line 5; wrong numeric information\n"
                        + "There is an error in line 6; incomplete information\n",
                errors.<TextView>findViewById(R.id.Errorstext).getText().toString());
        assertEquals(1, listado.tamaño());
        assertEquals(1, listado.tamañopipes());

        // Clearing recorded toasts makes the showedToast checks below see only the messages from
        // the files that follow.
        ShadowToast.reset();
        press(main, "Open file");
        // The project now holds a node, so the confirm dialog must be accepted. That empties the
        // project before the file without a [NODES] header is refused.
        answer(AlertDialog.BUTTON_POSITIVE);
        open(write(";advice", "[TITLE]", "Tower3", "N1\t0\t0\t0\t-99\t-99\t0\tNone", "[PIPES]", "[HEADLOSS]"));
        assertTrue(ShadowToast.showedToast("Can't be located node list. Verify file."));
        assertEquals(0, listado.tamaño());

        // Nothing is loaded, so no dialog appears; a second [PIPES] header makes the file refused,
        // and the name stays empty.
        press(main, "Open file");
        open(write(";advice", "[TITLE]", "Tower3", "[NODES]", "[PIPES]", "[PIPES]", "[HEADLOSS]"));
        assertTrue(ShadowToast.showedToast("Verify file, there is more than one pipes's header."));
        assertEquals("", projectName());

        press(main, "Open file");
        // An empty line after the title does not stop loading: both the name and N1 are read.
        open(write(";advice", "[TITLE]", "Tower4", "", "[NODES]", "N1\t0\t0\t0\t-99\t-99\t0\tNone", "[PIPES]", "[HEADLOSS]"));
        assertEquals("Tower4", projectName());
        assertEquals(1, listado.tamaño());
    }

    /** A document provider whose rows, like many the system picker hands back, carry no file path. */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has one row with only the display name column, so a query for this URI
            // returns no other column.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {"Tower5.csv"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Reports a text MIME type for every URI.
            return "text/plain";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedDocumentWithoutAFilePathFailsToLoadWithoutClosingTheApp() {
        Robolectric.setupContentProvider(Documents.class, "documents");
        press(main, "Open file");
        shadowOf(main).receiveResult(picker(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://documents/document/Tower5.csv")));
        Screens.idle();
        // The load fails with a toast, the test carries on with the same activity, and no node is
        // added.
        assertTrue(ShadowToast.showedToast("Failed to load file."));
        assertEquals(0, listado.tamaño());
    }
}
