/*
 * Runs the merge view's three-way compare on short line arrays and checks the status of each
 * line's block on all three documents. compare fills the left, merge and base documents; the base
 * goes into getRightDiff. It then invokes a ViewController, whose tasks run at once on the event
 * thread, and polls until the controller's callback sets a flag. node reads the block object that
 * a document line carries as its attribute. onEdt runs each step on the event thread and rethrows
 * any failure in the test thread.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The conflict solver's three panes compared: the left and the merge documents against the base,
 * each block marked on all three with the side that changed it, conflicting when both did.
 */
public class MergeCompareTest {
    @Test
    public void blocksShowWhichSideChangedTheBase() throws Exception {
        final MergeState state = compare(new String[] {"a", "X", "c", "d"}, new String[] {"a", "b", "c", "d", "e"}, new String[] {"a", "b", "c", "d"});
        onEdt(new Callable() {
            public Object call() {
                // Left changed line 1: its block is changed there, equal to the base on the merge side.
                final ChildNode leftChange = (ChildNode)node(state.getLeftDiff(), 1);
                assertEquals(NodeStatus.CHANGED, leftChange.getStatus());
                assertEquals(NodeStatus.CHANGED, leftChange.getParent().getStatus());
                assertEquals(NodeStatus.CHANGED_EQUAL_BASE, leftChange.getCounterpart().getStatus());
                assertTrue(node(state.getRightDiff(), 1) == leftChange.getParent());
                // The inner change of the changed line: its one character.
                assertEquals(0, ((InnerLineRange)((DiffLine)state.getLeftDiff().getLineTree().getLine(1)).getEntries().get(0)).leftEnd());

                // The merge side added line 4; line 3 is equal on all three.
                assertEquals(NodeStatus.EQUAL, ((MergeItem)node(state.getMergeDiff(), 3)).getStatus());
                final ChildNode added = (ChildNode)node(state.getMergeDiff(), 4);
                assertEquals(NodeStatus.ADDED, added.getStatus());
                assertEquals(NodeStatus.ADDED_EQUAL_BASE, added.getCounterpart().getStatus());
                // The base has no line for a block that only the merge side added, so firstLineOf
                // returns null.
                assertNull(state.getRightDiff().getLineTree().firstLineOf(added.getParent()));
                assertEquals(NodeStatus.EQUAL, ((MergeItem)node(state.getRightDiff(), 0)).getStatus());
                return null;
            }
        });
    }

    @Test
    public void bothSidesChangingALineConflict() throws Exception {
        // Both sides change "b". In the first case both change it to "X", which the base shows as
        // CHANGED. In the second case they change it to "X" and "Y", which the base shows as
        // CONFLICTED.
        final MergeState same = compare(new String[] {"a", "X"}, new String[] {"a", "X"}, new String[] {"a", "b"});
        final MergeState different = compare(new String[] {"a", "X"}, new String[] {"a", "Y"}, new String[] {"a", "b"});
        onEdt(new Callable() {
            public Object call() {
                assertEquals(NodeStatus.CHANGED, ((MergeItem)node(same.getRightDiff(), 1)).getStatus());
                assertEquals(NodeStatus.CONFLICTED, ((MergeItem)node(different.getRightDiff(), 1)).getStatus());
                return null;
            }
        });
    }

    private static Object node(EditorDocument document, int line) {
        return document.getLineTree().getLine(line).getAttribute();
    }

    /**
     * Loads the three documents and compares them as the merge view does, waiting for the result.
     */
    private static MergeState compare(final String[] left, final String[] merge, final String[] base) throws Exception {
        // The flag is an array so that the controller's completion callback can set it from inside
        // an anonymous class.
        final boolean[] finished = new boolean[1];
        final MergeState state = (MergeState)onEdt(new Callable() {
            public Object call() {
                final MergeState created = new MergeState(false, false, false, true, true, true, new HighlightSource(), new HighlightSource(),
                        new HighlightSource(), null, new ColorSettings3());
                // All three documents are filled before the controller is invoked, so the compare
                // runs on their full content.
                append(created.getLeftDiff(), left);
                append(created.getMergeDiff(), merge);
                append(created.getRightDiff(), base);
                new ViewController(created, new DeselectingSelectionHandler(), new MergeSettings(), new Runnable() {
                    public void run() {
                        finished[0] = true;
                    }
                }, new ActionContext2() {
                    // Tasks run on the calling thread, which is the event thread, so the compare
                    // needs no worker pool.
                    public void execute(Runnable task) {
                        task.run();
                    }

                    public Action2 createAction(ValueSource dialogParent) {
                        return null;
                    }
                }).invoke();
                return created;
            }
        });
        // Polls up to 100 times with 20 ms sleeps, about two seconds in all. Each read of the flag
        // happens on the event thread, where the callback writes it. If the flag is never set, the
        // loop simply ends and the later assertions fail.
        for (int i = 0; i < 100 && !((Boolean)onEdt(new Callable() {
            public Object call() {
                return Boolean.valueOf(finished[0]);
            }
        })).booleanValue(); i++) {
            Thread.sleep(20);
        }
        // The first result comes without inner-line changes, the second with them.
        onEdt(new Callable() {
            public Object call() {
                return null;
            }
        });
        return state;
    }

    private static void append(EditorDocument document, String[] lines) {
        for (int i = 0; i < lines.length; i++) {
            document.append(lines[i], EditorDefaults.DEFAULT_STYLE);
        }
    }

    /**
     * Catching Throwable inside the Runnable keeps invokeAndWait from wrapping the failure in
     * InvocationTargetException. The original exception is rethrown here instead.
     */
    private static Object onEdt(final Callable call) throws Exception {
        final Object[] result = new Object[1];
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result[0] = call.call();
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        });
        // Errors, including JUnit's AssertionError, are rethrown as they are, so a failed
        // assertion on the event thread fails the test directly.
        if (failure[0] instanceof Error) {
            throw (Error)failure[0];
        }
        if (failure[0] != null) {
            throw (Exception)failure[0];
        }
        return result[0];
    }
}
