/*
 * Drives the node and pipe editing screens through the Screens helpers on a fresh main screen.
 * Each test checks what a screen writes into the shared ListadoNodos, or the toast it shows when
 * it refuses input. Adding, modifying and removing are each covered for success and refusal. The
 * refusals include empty lists, empty or malformed numbers, duplicate names and coordinates, a
 * pipe joining a node to itself, and a second pipe into one node.
 */
package com.talnetor.ihs_v02_dev;

import static com.talnetor.ihs_v02_dev.Screens.addNode;
import static com.talnetor.ihs_v02_dev.Screens.addPipe;
import static com.talnetor.ihs_v02_dev.Screens.app;
import static com.talnetor.ihs_v02_dev.Screens.opened;
import static com.talnetor.ihs_v02_dev.Screens.pick;
import static com.talnetor.ihs_v02_dev.Screens.press;
import static com.talnetor.ihs_v02_dev.Screens.toast;
import static com.talnetor.ihs_v02_dev.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkEditingTest {

    private MainActivity main = Screens.main();
    private ListadoNodos listado = app(main);

    @Test
    public void addNodeCreatesNodesWithTheirFixture() {
        addNode(main, "N1", 0, 0, 0, "None");
        addNode(main, "N2", 1.5, -2, 3, "FlushWC");

        assertEquals("Node created", toast());
        assertEquals(2, listado.tamaño());
        Node n2 = listado.getNode(1);
        assertEquals("N2", n2.getNodeID());
        assertEquals(1.5, n2.getNode_XCoord(), 0);
        assertEquals(-2, n2.getNode_YCoord(), 0);
        assertEquals(3, n2.getNode_ZCoord(), 0);
        assertEquals("FlushWC", n2.getMueble());
        // A FlushWC fixture gives the node 5 units and a CF of 1.
        assertEquals(5.0, n2.getUM_in(), 0);
        assertEquals(1, n2.getCF());
        assertEquals("None", listado.getNode(0).getMueble());
        // A node without a fixture gets a tipo of -5.
        assertEquals(-5, listado.getNode(0).getTipo());

        press(main, "Add node");
        AddNodeActivity screen = opened(main, AddNodeActivity.class);
        // Cancel finishes the screen without adding a node.
        press(screen, "Cancel");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addNodeRefusesEmptyFieldsEqualCoordinatesAndUsedNames() {
        addNode(main, "N1", 0, 0, 0, "None");
        press(main, "Add node");
        AddNodeActivity screen = opened(main, AddNodeActivity.class);

        // Only the name is typed, so the empty coordinates cause the refusal.
        type(screen, R.id.IdNode, "N2");
        press(screen, "Create node");
        assertEquals("Verify data", toast());

        type(screen, R.id.ETXcoord, "0");
        type(screen, R.id.ETYCoord, "0");
        // "0.0" matches N1's 0, so coordinates are compared as numbers, not as text.
        type(screen, R.id.ETZCoord, "0.0");
        press(screen, "Create node");
        assertEquals("There is node duplicity, verify XYZ coordinates", toast());

        // A lone "-" or "." does not parse as a number and gets the general message.
        type(screen, R.id.ETXcoord, "-");
        type(screen, R.id.ETZCoord, ".");
        press(screen, "Create node");
        assertEquals("Verify data", toast());
        type(screen, R.id.ETXcoord, "0");

        // These coordinates are new but the name is taken. None of the four attempts adds a node.
        type(screen, R.id.IdNode, "N1");
        type(screen, R.id.ETZCoord, "1");
        press(screen, "Create node");
        assertEquals("Name duplicity, verify.", toast());
        assertEquals(1, listado.tamaño());
    }

    @Test
    public void addPipeJoinsTheChosenNodes() {
        // Screens.network ends by creating P3, so the last toast is its creation message.
        Screens.network(main);

        assertEquals("Pipe created", toast());
        assertEquals(3, listado.tamañopipes());
        Pipe p3 = listado.getPipe(2);
        assertEquals("P3", p3.getPipeID());
        assertEquals("N2", p3.getStartNode());
        assertEquals("N4", p3.getEndNode());
        assertEquals(20, p3.getDiameter(), 0);
        // PVC/CPVC gives roughness 0.0015, the 1.5e-6 m that CalculateTest uses.
        assertEquals("PVC/CPVC", p3.getMaterial());
        assertEquals(0.0015, p3.getEpsilon(), 0);
        assertEquals("None", p3.getvalve());
        assertEquals(0, p3.getKv(), 0);
    }

    @Test
    public void addPipeRefusesBadInput() {
        addNode(main, "N1", 0, 0, 0, "None");
        press(main, "Add pipe");
        // With a single node, Add pipe only shows a toast; no screen opens.
        assertEquals("You must create at least two nodes before creating a pipe.", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        addNode(main, "N2", 0, 0, 3, "None");
        addNode(main, "N3", 2, 0, 3, "Sink");
        addPipe(main, "P1", "N1", "N2", 25);

        // The empty id is refused and the screen stays open, so the next attempts reuse it.
        AddPipeActivity screen = addPipe(main, "", "N2", "N3", 20);
        assertEquals("Check data", toast());
        type(screen, R.id.PipeIDText, "P2");
        // The start is still N2, so picking N2 as the end gives the same-node refusal.
        pick(screen, R.id.spinnerend, "N2");
        press(screen, "Create pipe");
        assertEquals("El nodo de inicio es igual al nodo final. REVISAR NODOS", toast());
        type(screen, R.id.DiamText, ".");
        pick(screen, R.id.spinnerend, "N3");
        press(screen, "Create pipe");
        assertEquals("Check data", toast());

        // refusal also checks that each refused screen stays open.
        assertEquals("There is duplicity for the name P1", refusal(addPipe(main, "P1", "N2", "N3", 20)));
        assertEquals("Another pipe has the same start and end nodes.", refusal(addPipe(main, "P2", "N1", "N2", 20)));
        // N3 to N2 would give N2 a second incoming pipe after P1.
        assertEquals("Another pipe has the same end node. This version doesn't allow loops.",
                refusal(addPipe(main, "P2", "N3", "N2", 20)));
        assertFalse(screen.isFinishing());
        // Only P1 is left after all the refusals.
        assertEquals(1, listado.tamañopipes());
    }

    private static String refusal(AddPipeActivity refused) {
        assertFalse(refused.isFinishing());
        return toast();
    }

    @Test
    public void modifyNodeWritesIdCoordinateAndFixture() {
        Screens.network(main);
        press(main, "Modify node");
        ModifyNode screen = opened(main, ModifyNode.class);

        // Picking a node fills the data view with its current values.
        pick(screen, R.id.spinMNode, "N3");
        String shown = screen.<TextView>findViewById(R.id.tvNodeData).getText().toString();
        assertTrue(shown, shown.contains("Node id: N3") && shown.contains("X coord: 2.0") && shown.contains("Fixture: Sink"));

        // Change value writes the typed text into whichever variable the spinner shows.
        pick(screen, R.id.spinMNVariable, "Zcoord");
        type(screen, R.id.editText2, "4.5");
        press(screen, "Change value");
        pick(screen, R.id.spinMNVariable, "Node Id");
        // The id change still targets the same node, at index 2, after its Z change.
        type(screen, R.id.editText2, "Kitchen");
        press(screen, "Change value");
        pick(screen, R.id.spinFixtureMN, "KitchenSink");
        press(screen, "Set fixture");

        Node changed = listado.getNode(2);
        assertEquals("Kitchen", changed.getNodeID());
        assertEquals(4.5, changed.getNode_ZCoord(), 0);
        assertEquals("KitchenSink", changed.getMueble());
        press(screen, "Back");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void modifyPipeShowsThePickedPipeAndWritesItsNewData() {
        Screens.network(main);
        press(main, "Modify pipe");
        ModifyPipes screen = opened(main, ModifyPipes.class);

        pick(screen, R.id.spinMPipe, "P2");
        // Picking a pipe copies its id and diameter into the edit fields; the diameter shows as a
        // double.
        assertEquals("P2", screen.<TextView>findViewById(R.id.ETNewPipeID).getText().toString());
        assertEquals("20.0", screen.<TextView>findViewById(R.id.ETNewDiam).getText().toString());

        type(screen, R.id.ETNewPipeID, "P2b");
        type(screen, R.id.ETNewDiam, "32");
        pick(screen, R.id.spinMPmaterial2, "Cobre");
        pick(screen, R.id.spinMPvalv, "Gate 50% open");
        press(screen, "Update pipe");

        Pipe changed = listado.getPipe(1);
        assertEquals("P2b", changed.getPipeID());
        assertEquals(32, changed.getDiameter(), 0);
        assertEquals("Cobre", changed.getMaterial());
        // The roughness still reads 0.0015 after the material changes to Cobre.
        assertEquals(0.0015, changed.getEpsilon(), 0);
        assertEquals("Gate 50% open", changed.getvalve());
        // Gate 50% open gives a Kv of 5.6.
        assertEquals(5.6, changed.getKv(), 0);
        press(screen, "Back");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void valvesGiveTheirKvWhenAddedAndWhenModified() {
        addNode(main, "N1", 0, 0, 0, "None");
        addNode(main, "N2", 0, 0, 3, "Sink");
        addNode(main, "N3", 0, 0, -3, "Sink");
        addPipe(main, "P1", "N1", "N2", 25);
        // This overload of addPipe also picks a valve; Globe gives a Kv of 10.
        addPipe(main, "P2", "N1", "N3", 20, "Globe");
        assertEquals(10, listado.getPipe(1).getKv(), 0);

        press(main, "Modify pipe");
        ModifyPipes modify = opened(main, ModifyPipes.class);
        pick(modify, R.id.spinMPipe, "P1");
        pick(modify, R.id.spinMPvalv, "Globe");
        press(modify, "Update pipe");
        assertEquals("Globe", listado.getPipe(0).getvalve());
        assertEquals(10, listado.getPipe(0).getKv(), 0);
        pick(modify, R.id.spinMPipe, "P2");
        // Picking None sets the Kv back to 0.
        pick(modify, R.id.spinMPvalv, "None");
        press(modify, "Update pipe");
        assertEquals(0, listado.getPipe(1).getKv(), 0);
    }

    @Test
    public void modifyScreensRefuseEmptyListsAndFields() {
        press(main, "Modify node");
        assertEquals("There are no nodes created.", toast());
        press(main, "Modify pipe");
        assertEquals("There are no pipes created.", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        Screens.network(main);
        press(main, "Modify node");
        ModifyNode node = opened(main, ModifyNode.class);
        pick(node, R.id.spinMNVariable, "Xcoord");
        // A variable is chosen but no value is typed.
        press(node, "Change value");
        assertEquals(" Choose variable and set new value.", toast());
        // A comma decimal does not parse and is refused.
        type(node, R.id.editText2, "2,5");
        press(node, "Change value");
        assertEquals(" Assign a valid number.", toast());
        // N1's X stays at 0 after both refusals.
        assertEquals(0, listado.getNode(0).getNode_XCoord(), 0);

        press(main, "Modify pipe");
        ModifyPipes pipe = opened(main, ModifyPipes.class);
        // A lone "." and an empty diameter give the same refusal, and P1 keeps its 25 mm.
        type(pipe, R.id.ETNewDiam, ".");
        press(pipe, "Update pipe");
        assertEquals("Verificar datos", toast());
        type(pipe, R.id.ETNewDiam, "");
        press(pipe, "Update pipe");
        assertEquals("Verificar datos", toast());
        assertEquals(25, listado.getPipe(0).getDiameter(), 0);
    }

    @Test
    public void removeNodeDeletesThePickedNode() {
        Screens.network(main);
        press(main, "Remove node");
        RemoveNode screen = opened(main, RemoveNode.class);
        pick(screen, R.id.spinMNode, "N3");
        press(screen, "Remove node");

        assertTrue(screen.isFinishing());
        assertEquals(3, listado.tamaño());
        // The remaining nodes keep their original order.
        assertEquals("[N1, N2, N4]", listado.getListaNodos().toString());
    }

    @Test
    public void removePipeDeletesThePickedPipe() {
        Screens.network(main);
        press(main, "Remove pipe");
        RemovePipe screen = opened(main, RemovePipe.class);
        pick(screen, R.id.spinRPipe, "P2");
        press(screen, "Remove pipe");

        assertTrue(screen.isFinishing());
        assertEquals(2, listado.tamañopipes());
        // P3 moves up to index 1 once P2 is gone.
        assertEquals("P1", listado.getPipe(0).getPipeID());
        assertEquals("P3", listado.getPipe(1).getPipeID());
    }

    @Test
    public void removeRefusesEmptyLists() {
        press(main, "Remove node");
        assertEquals("There are no nodes created.", toast());
        press(main, "Remove pipe");
        assertEquals("There are no pipes created.", toast());
        // Neither remove screen opens on an empty project.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
