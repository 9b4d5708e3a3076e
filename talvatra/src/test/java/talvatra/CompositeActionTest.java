/*
 * Checks how a composite action chooses which of its parts runs, based on which view-source
 * condition is active, and how its enabled state follows that part. Each part records its name in
 * a shared list when it runs, and each condition reads a one-element boolean array that the test
 * flips between calls. The tests cover three things: choosing a part, passing a part's refreshed
 * enabled state on to a menu item, and treating a null part as a view with no action.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CompositeActionTest {
    /**
     * Names of the parts that ran, in order. JUnit 4 makes a new test instance for each test
     * method, so every test starts with this list empty.
     */
    private final List runs = new ArrayList();

    private Action2 part(final String name) {
        return new Action2(name) {
            public void execute() {
                runs.add(name);
            }
        };
    }

    /**
     * The array is read on every call, so setting active[0] later changes what the condition
     * reports without making a new condition.
     */
    private static Condition source(final boolean[] active) {
        return () -> active[0];
    }

    @Test
    public void runsThePartOfTheViewWhoseSourceIsActive() {
        boolean[] tree = {false};
        boolean[] transactions = {false};
        boolean[] output = {false};
        Action2 handler = part("transactions");
        Action2 action = CompositeAction.create(part("tree"), handler, part("output"),
                source(tree), source(transactions), source(output));

        // Trace: with no source active the tree part runs; with only output active, output runs;
        // with both output and transactions active, transactions runs.
        action.actionPerformed(null);
        output[0] = true;
        action.actionPerformed(null);
        transactions[0] = true;
        action.actionPerformed(null);
        assertEquals(List.of("tree", "output", "transactions"), runs);

        // Disabling the part of the active view disables the composite, and actionPerformed then
        // runs nothing, so the count stays at 3; once output is the active view again, the
        // composite is enabled.
        handler.setEnabled(false);
        assertFalse(action.isEnabled());
        action.actionPerformed(null);
        assertEquals(3, runs.size());
        transactions[0] = false;
        assertTrue(action.isEnabled());
    }

    /** The menu item of the composite follows its parts' refreshes (Query > Show Changes). */
    @Test
    public void itemFollowsThePartsEnabledState() {
        boolean[] tree = {true};
        Action2 primary = part("tree");
        primary.setEnabled(false);
        // JMenuItem takes its enabled state from the action's enabled property, so the composite
        // must pass on changes made to its part afterwards.
        javax.swing.JMenuItem item = new javax.swing.JMenuItem(CompositeAction.create(primary, source(tree)));
        assertFalse(item.isEnabled());
        primary.setEnabled(true);
        assertTrue(item.isEnabled());
    }

    /**
     * A part the edition does not offer is null: the action is disabled while its view is active,
     * and with no part offered there is no action (the window shows it as "(Pro)").
     */
    @Test
    public void aPartNotOfferedDisablesItsView() {
        boolean[] tree = {false};
        boolean[] transactions = {true};
        // Passing null for the transactions part disables the action while that view is active;
        // once only the tree view is left, the tree part runs.
        Action2 action = CompositeAction.create(part("tree"), null, source(tree), source(transactions));
        assertFalse(action.isEnabled());
        action.actionPerformed(null);
        transactions[0] = false;
        action.actionPerformed(null);
        assertEquals(List.of("tree"), runs);
        // When every part is null, create returns null rather than an action.
        assertEquals(null, CompositeAction.create(null, null, source(tree), source(transactions)));
    }
}
