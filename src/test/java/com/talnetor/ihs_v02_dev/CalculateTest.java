/*
 * Drives the main screen through the Screens helpers: it builds small pipe networks, presses
 * Calculate and reads the results back from the shared ListadoNodos. Flows, velocities, friction
 * and fitting losses, pressures and node heights are checked against values rebuilt here by hand.
 * Other tests cover the refusals (no pipes, orphans, several initial nodes, end nodes without
 * fixtures), the flow lookup table at its ends, and the results tables. JUnit creates one instance
 * per test, so each test starts from a fresh main screen and project.
 */
package com.talnetor.ihs_v02_dev;

import static com.talnetor.ihs_v02_dev.Screens.addNode;
import static com.talnetor.ihs_v02_dev.Screens.addPipe;
import static com.talnetor.ihs_v02_dev.Screens.app;
import static com.talnetor.ihs_v02_dev.Screens.opened;
import static com.talnetor.ihs_v02_dev.Screens.pick;
import static com.talnetor.ihs_v02_dev.Screens.press;
import static com.talnetor.ihs_v02_dev.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculateTest {

    /**
     * The success toast is compared character for character.
     */
    private static final String DONE = "Calculation is done succesfully.";
    private MainActivity main = Screens.main();
    private ListadoNodos listado = app(main);

    private Node node(int i) {
        return listado.getNode(i);
    }

    private Pipe pipe(int i) {
        return listado.getPipe(i);
    }

    /**
     * Velocity head v²/2g with g = 9.81, so 2g = 19.62. For example, v = 1 m/s gives about 0.051
     * m.
     */
    private static double hv(double v) {
        return v * v / 19.62;
    }

    @Test
    public void calculateGivesEveryPipeAndNodeItsResults() {
        // The values asserted below assume the four-node, three-pipe network that Screens.network
        // builds.
        Screens.network(main);
        press(main, "Calculate");
        assertEquals(DONE, toast());

        // Pipe lengths are the straight distances between end nodes, 3 m and 2 m here.
        assertEquals(3, pipe(0).getLength(), 1e-12);
        assertEquals(2, pipe(1).getLength(), 1e-12);
        // Fixture units add up towards the root, so N1 and N2 both carry the same 3 units.
        assertEquals(3, node(1).getUM_in(), 0);
        assertEquals(3, node(0).getUM_in(), 0);
        // The root flow of 0.26 comes from its 3 units through the lookup table. It is not the sum
        // of the 0.1 and 0.2 branch flows.
        assertEquals(0.26, pipe(0).getFlow(), 1e-12);
        assertEquals(0.1, pipe(1).getFlow(), 1e-12);
        assertEquals(0.2, pipe(2).getFlow(), 1e-12);
        // Velocity is Q/A, with Q changed from L/s to m³/s and D from mm to m. For P1: 0.26e-3 /
        // (π·0.025²/4) ≈ 0.53 m/s.
        double v1 = 0.26e-3 / (Math.PI * 0.025 * 0.025 / 4);
        double v2 = 0.1e-3 / (Math.PI * 0.02 * 0.02 / 4);
        assertEquals(v1, pipe(0).getVelocity(), 1e-12);
        assertEquals(v2, pipe(1).getVelocity(), 1e-12);

        // Reynolds number uses a kinematic viscosity of 1.04e-6 m²/s: 0.53 · 0.025 / 1.04e-6 ≈ 12
        // 700.
        double re = v1 * 0.025 / 1.04e-6;
        // Swamee–Jain friction factor with roughness 1.5e-6 m. The head loss is then the
        // Darcy–Weisbach f·L/D·v²/2g.
        double f = 0.25 / Math.pow(Math.log10(1.5e-6 / 0.025 / 3.7 + 5.78 / Math.pow(re, 0.9)), 2);
        assertEquals(f * 3 / 0.025 * hv(v1), pipe(0).getHLF(), 1e-12);
        // Root pipe: no fitting, valve "None" (0), no exit; tee branches: 1.8 + exit 1.
        assertEquals(0, pipe(0).getHk(), 1e-12);
        assertEquals((1.8 + 1) * hv(v2), pipe(1).getHk(), 1e-12);

        // N2 takes its critical branch's pressure, the root adds the lift and P1's losses.
        double viaN3 = 3 + hv(v2) - hv(v1) + pipe(1).getHLF() + pipe(1).getHk();
        double viaN4 = 3 + hv(pipe(2).getVelocity()) - hv(v1) + pipe(2).getHLF() + pipe(2).getHk();
        double p2 = Math.max(viaN3, viaN4);
        // The branch to N4 needs more head than the one to N3, so it sets N2's pressure.
        assertEquals(viaN4, p2, 0);
        assertEquals(3 + p2 + pipe(0).getHLF() + pipe(0).getHk(), node(0).getPresion(), 1e-9);
        assertEquals(p2, node(1).getPresion(), 1e-9);
        // Downstream of N2, ajustarP takes each pipe's losses off its parent's pressure.
        assertEquals(p2 - pipe(1).getHLF() - pipe(1).getHk(), node(2).getPresion(), 1e-9);
        assertEquals(p2 - pipe(2).getHLF() - pipe(2).getHk(), node(3).getPresion(), 1e-9);
        // A node's flow equals the flow of the pipe that ends at it; the root takes its outgoing
        // pipe's flow.
        assertEquals(0.26, node(0).getFlow(), 1e-12);
        assertEquals(0.2, node(3).getFlow(), 1e-12);
    }

    @Test
    public void calculateRefusesIncompleteNetworks() {
        // An empty project and a project with nodes but no pipes give the same refusal.
        press(main, "Calculate");
        assertEquals("Calculation can't be done. There are no pipes created. ", toast());
        addNode(main, "N1", 0, 0, 0, "None");
        addNode(main, "N2", 0, 0, 3, "Sink");
        addNode(main, "N3", 0, 2, 0, "Sink");
        press(main, "Calculate");
        assertEquals("Calculation can't be done. There are no pipes created. ", toast());

        addPipe(main, "P1", "N1", "N2", 20);
        addPipe(main, "P2", "N1", "N3", 20);
        // Removing N3 leaves P2 with a missing end node, and N9 is added without any pipe, so both
        // must be reported as orphans.
        press(main, "Remove node");
        RemoveNode remove = opened(main, RemoveNode.class);
        pick(remove, R.id.spinMNode, "N3");
        press(remove, "Remove node");
        addNode(main, "N9", 5, 5, 5, "WC");
        press(main, "Calculate");
        GeometryError geometry = opened(main, GeometryError.class);
        String orphans = geometry.<TextView>findViewById(R.id.Errorstext).getText().toString();
        assertTrue(orphans, orphans.contains("N9\n") && orphans.contains("P2\n")
                && orphans.contains("not joined") && orphans.contains("calculation was not done"));

        // clearAll empties the project directly on the application, without going through a
        // screen.
        listado.clearAll();
        addNode(main, "A1", 0, 0, 0, "None");
        addNode(main, "A2", 0, 0, 3, "Sink");
        addNode(main, "B1", 9, 0, 0, "None");
        addNode(main, "B2", 9, 0, 3, "Sink");
        addPipe(main, "P1", "A1", "A2", 20);
        addPipe(main, "P2", "B1", "B2", 20);
        press(main, "Calculate");
        // Each of the two separate trees has a node with no incoming pipe. The message names both
        // roots, comma-separated, in creation order.
        assertEquals("In the system exists more than one initial node. Check nodes:\nA1, B1", toast());
    }

    @Test
    public void endNodeWithoutFixtureIsListedOnceAndCalculationGoesOnOnceItIsRemoved() {
        addNode(main, "N1", 0, 0, 0, "None");
        addNode(main, "N2", 0, 0, 3, "None");
        addNode(main, "N3", 2, 0, 3, "Sink");
        addNode(main, "N4", 0, 2, 3, "None");
        addPipe(main, "P1", "N1", "N2", 25);
        addPipe(main, "P2", "N2", "N3", 20);
        addPipe(main, "P3", "N2", "N4", 20);

        // The error screen opens on every press. Pressing twice checks that N4 appears once in the
        // message, not once per calculation.
        press(main, "Calculate");
        opened(main, ErrorHojas.class);
        press(main, "Calculate");
        ErrorHojas errors = opened(main, ErrorHojas.class);
        assertEquals("The nodes: N4\nare end nodes of the system and has no fixtured defined to them. \n"
                + " Is that correct? Flow to them is zero. Verify data. File not loaded.",
                errors.<TextView>findViewById(R.id.Errorstext).getText().toString());

        // The pipe is removed before its end node so that removing N4 leaves no orphan pipe
        // behind.
        press(main, "Remove pipe");
        RemovePipe removePipe = opened(main, RemovePipe.class);
        pick(removePipe, R.id.spinRPipe, "P3");
        press(removePipe, "Remove pipe");
        press(main, "Remove node");
        RemoveNode removeNode = opened(main, RemoveNode.class);
        pick(removeNode, R.id.spinMNode, "N4");
        press(removeNode, "Remove node");
        press(main, "Calculate");
        assertEquals(DONE, toast());
        // Success only shows a toast; no error screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void flowsLieBetweenTheTableRowsAndUseItsEndRowsOutsideIt() {
        addNode(main, "N1", 0, 0, 0, "None");
        addNode(main, "N2", 0, 0, 3, "SinkHotWater");
        addPipe(main, "P1", "N1", "N2", 20);
        press(main, "Calculate");
        assertEquals(DONE, toast());
        // A single SinkHotWater fixture gives 0.075 L/s.
        assertEquals(0.075, pipe(0).getFlow(), 1e-12);

        // pos_UM returns the indices of the two table rows around a unit count. 1100 falls on the
        // last pair, rows 383 and 384.
        Parint atEnd = listado.pos_UM(1100);
        assertEquals(383, atEnd.get1());
        assertEquals(384, atEnd.get2());
        // A count past the end of the table still gets the last pair, so the flow is extended from
        // the last two rows.
        Parint beyond = listado.pos_UM(1500);
        assertEquals(383, beyond.get1());
        // At exactly 1100 units the flow is the table's 14.54.
        assertEquals(14.54, listado.Encuentragasto(atEnd, 1100).get1(), 1e-9);
        // 220 units fall between two rows, so the flow is interpolated; only a range is checked.
        double at220 = listado.Encuentragasto(listado.pos_UM(220), 220).get1();
        assertTrue(String.valueOf(at220), at220 > 4.52 && at220 < 4.57);
    }

    @Test
    public void aFixtureChangedToAFlushValveTakesTheFlushFlow() {
        addNode(main, "N1", 0, 0, 0, "None");
        addNode(main, "N2", 0, 0, 3, "WC");
        addPipe(main, "P1", "N1", "N2", 25);
        press(main, "Modify node");
        ModifyNode screen = opened(main, ModifyNode.class);
        pick(screen, R.id.spinMNode, "N2");
        // The fixture is changed after the pipe already exists, yet the calculation still takes
        // the new fixture.
        pick(screen, R.id.spinFixtureMN, "FlushWC");
        press(screen, "Set fixture");
        press(main, "Calculate");

        // The pipe carries the flush fixture's 5 units and the flush flow of 1.3 L/s.
        assertEquals(5, pipe(0).getUM_pipe(), 0);
        assertEquals(1.3, pipe(0).getFlow(), 1e-12);
    }

    @Test
    public void fittingsGetTheirCoefficientsAtEveryAngleAndDiameterRatio() {
        addNode(main, "N1", 0, 0, 0, "None");
        // N1, N2 and N3 lie on the (1,1,1) diagonal, so P1 and P2 are collinear.
        addNode(main, "N2", 1, 1, 1, "None");
        addNode(main, "N3", 2, 2, 2, "None");
        // P3 rises along z from N3 while P4 carries on along the diagonal. The angle between them
        // has cos = 1/√3, which is 54.7°.
        addNode(main, "N4", 2, 2, 5, "None");
        addNode(main, "N5", 3, 3, 3, "Sink");
        addNode(main, "N6", 2, 2, 7, "None");
        addNode(main, "N7", 2, 2, 8, "Sink");
        addPipe(main, "P1", "N1", "N2", 25);
        addPipe(main, "P2", "N2", "N3", 25);
        addPipe(main, "P3", "N3", "N4", 20);
        addPipe(main, "P4", "N3", "N5", 20);
        addPipe(main, "P5", "N4", "N6", 15);
        addPipe(main, "P6", "N6", "N7", 6);
        press(main, "Calculate");
        assertEquals(DONE, toast());

        // A straight run along a diagonal, whose cosine rounds just above 1.
        assertEquals(0, pipe(1).getKelbow(), 0);
        assertEquals(0, pipe(1).getKred(), 0);
        // A branch leaving at 54.7 degrees, and the run going straight on.
        assertEquals(0, pipe(2).getKtee1(), 0);
        assertEquals(1.8, pipe(2).getKtee2(), 0);
        // The straight run P4 gets 0.6 in Ktee1 and nothing in Ktee2, the reverse of branch P3.
        assertEquals(0.6, pipe(3).getKtee1(), 0);
        assertEquals(0, pipe(3).getKtee2(), 0);
        // Reductions of 15/20 = 0.75 and 6/15 = 0.4.
        assertEquals(0.33, pipe(4).getKred(), 0);
        assertEquals(0.43, pipe(5).getKred(), 0);
    }

    @Test
    public void heightsCountTheLongestBranchUpToTheRoot() {
        double[][] xy = {{0, 0}, {1, 0}, {2, 0}, {1, 1}, {3, 0}, {0, 1}, {4, 0}, {3, 1}, {5, 0}};
        String[] fixtures = {"None", "None", "None", "Sink", "None", "Sink", "None", "Sink", "WC"};
        for (int i = 0; i < xy.length; i++) {
            addNode(main, "N" + i, xy[i][0], xy[i][1], 0, fixtures[i]);
        }
        // Pipe i runs from N(parents[i]) to N(i + 1), giving a tree rooted at N0.
        int[] parents = {0, 1, 1, 2, 0, 4, 4, 6};
        for (int i = 0; i < parents.length; i++) {
            addPipe(main, "P" + (i + 1), "N" + parents[i], "N" + (i + 1), 20);
        }
        press(main, "Calculate");
        assertEquals(DONE, toast());

        // A node's height is the number of pipes on its longest path down to a leaf.
        // N0→N1→N2→N4→N6→N8 gives N0 a height of 5, and every leaf has 0.
        int[] heights = {5, 4, 3, 0, 2, 0, 1, 0, 0};
        for (int i = 0; i < heights.length; i++) {
            assertEquals("N" + i, heights[i], node(i).getAltura());
        }
    }

    @Test
    public void tiedBranchesGiveTheirPressureToTheJunction() {
        addNode(main, "N1", 0, 0, 0, "None");
        addNode(main, "N2", 0, 5, 0, "None");
        // N3 and N4 mirror each other, with the same length, diameter and fixture, so both
        // branches tie for N2's pressure.
        addNode(main, "N3", -3, 5, 0, "Sink");
        addNode(main, "N4", 3, 5, 0, "Sink");
        addPipe(main, "P1", "N1", "N2", 20);
        addPipe(main, "P2", "N2", "N3", 20);
        addPipe(main, "P3", "N2", "N4", 20);
        press(main, "Calculate");

        assertEquals(3.0267, node(1).getPresion(), 1e-4);
        assertEquals(node(1).getPresion() + pipe(0).getHLF() + pipe(0).getHk(), node(0).getPresion(), 1e-9);
        assertEquals(2.9845, node(2).getPresion(), 1e-4);
        assertEquals(node(2).getPresion(), node(3).getPresion(), 1e-12);
    }

    @Test
    public void everyLevelOfALongChainGetsItsFittingsAndPressure() {
        // Six 1 m pipes in a straight line along x, with a single sink at the far end.
        for (int i = 1; i <= 7; i++) {
            addNode(main, "N" + i, i - 1, 0, 0, i == 7 ? "Sink" : "None");
        }
        for (int i = 1; i <= 6; i++) {
            addPipe(main, "P" + i, "N" + i, "N" + (i + 1), 20);
        }
        press(main, "Calculate");

        Pipe last = pipe(5);
        assertEquals(0, last.getKelbow(), 0);
        assertEquals(0, last.getKred(), 0);
        assertEquals(0, last.getKtee1(), 0);
        assertEquals(0, last.getKtee2(), 0);
        // The last pipe has no fitting and no valve, so its only minor loss is the exit: 1·v²/2g.
        assertEquals(hv(last.getVelocity()), last.getHk(), 1e-12);
        assertEquals(3.0606, node(0).getPresion(), 1e-4);
    }

    @Test
    public void pressuresReachEveryLevelBelowTheRoot() {
        addNode(main, "R", 0, 0, 0, "None");
        addNode(main, "A", 1, 0, 0, "None");
        addNode(main, "B", 2, 0, 0, "None");
        addNode(main, "C", 3, 0, 0, "None");
        addNode(main, "D", 4, 0, 0, "None");
        addNode(main, "E", 5, 0, 0, "WC");
        // F's flush fixture sits on its own short branch beside the five-level chain R to E.
        addNode(main, "F", 0, 1, 0, "FlushWC");
        addPipe(main, "P1", "R", "A", 20);
        addPipe(main, "P2", "A", "B", 20);
        addPipe(main, "P3", "B", "C", 20);
        addPipe(main, "P4", "C", "D", 20);
        addPipe(main, "P5", "D", "E", 20);
        addPipe(main, "P6", "R", "F", 20);
        press(main, "Calculate");

        assertEquals(11.6723, node(4).getPresion(), 1e-4);
        // E equals D minus P5's losses, which shows that pressures reach the deepest level of the
        // chain.
        assertEquals(node(4).getPresion() - pipe(4).getHLF() - pipe(4).getHk(), node(5).getPresion(), 1e-9);
        assertEquals(11.6579, node(5).getPresion(), 1e-4);
    }

    @Test
    public void aThirdPipeLeavingAJunctionGetsItsTeeCoefficient() {
        Screens.network(main);
        addNode(main, "N5", -4, 0, 3, "WC");
        // P4 becomes a third pipe leaving N2, beside P2 and P3.
        addPipe(main, "P4", "N2", "N5", 20);
        press(main, "Calculate");

        Pipe third = pipe(3);
        assertEquals(0, third.getKelbow(), 0);
        assertEquals(0, third.getKred(), 0);
        assertEquals(0, third.getKtee1(), 0);
        // The third pipe is treated as a branch with Ktee2 1.8. Its minor loss then adds the exit:
        // (1.8 + 1)·v²/2g.
        assertEquals(1.8, third.getKtee2(), 0);
        assertEquals((1.8 + 1) * hv(third.getVelocity()), third.getHk(), 1e-12);
    }

    @Test
    public void tablesShowOneRowPerNodeAndPipeWithTheResults() {
        Screens.network(main);
        press(main, "Calculate");

        press(main, "Nodes table");
        NodesTable nodes = opened(main, NodesTable.class);
        TableLayout nodeRows = nodes.findViewById(R.id.table_main);
        // The table has two header rows, then one row per node.
        assertEquals(2 + 4, nodeRows.getChildCount());
        // The columns are id, x,y,z, fixture, units, flow, and pressure to two decimals in the
        // default locale format.
        assertEquals("N1|0.0,0.0,0.0|None|3.0|0.26|" + String.format("%.2f", node(0).getPresion()),
                cells((TableRow) nodeRows.getChildAt(2)));
        assertEquals("N4|0.0,3.0,3.0|Shower|2.0|0.2|" + String.format("%.2f", node(3).getPresion()),
                cells((TableRow) nodeRows.getChildAt(5)));

        press(main, "Pipes table");
        PipesTable pipes = opened(main, PipesTable.class);
        TableLayout pipeRows = pipes.findViewById(R.id.table_pipes);
        assertEquals(2 + 3, pipeRows.getChildCount());
        Pipe p2 = pipe(1);
        String row = cells((TableRow) pipeRows.getChildAt(3));
        // A pipe row begins with id, start, end, length, roughness, diameter in mm, flow and
        // velocity.
        assertTrue(row, row.startsWith("P2|N2|N3|2.00|0.0015|20|0.10|" + String.format("%.2f", p2.getVelocity()) + "|"));
    }

    /**
     * Joins a row's cell texts with "|" so a whole row compares as one string. Every cell must be
     * a TextView.
     */
    private static String cells(TableRow row) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            text.append(i == 0 ? "" : "|").append(((TextView) row.getChildAt(i)).getText());
        }
        return text.toString();
    }
}
