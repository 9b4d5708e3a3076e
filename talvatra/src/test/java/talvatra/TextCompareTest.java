/*
 * Drives a real compare panel on the event thread, because the panel and its editors are Swing
 * components. Each test builds a panel through load, which fills both sides, shows them in a frame
 * and waits until the background comparison replaces the panel's block list. The test then works
 * the editors, actions and popup menu as a user would and reads the result back from the documents
 * or the diff data. onEdt runs each step on the event thread and passes failures back to the test
 * thread; waitFor polls a condition through it. The two export tests drive HtmlDiffWriter directly
 * and read the written file back.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The text compare window's panel: both sides are compared and their blocks marked, previous and
 * next change step through them, a block is taken over to the editable side, an edit compares the
 * sides again, and the comparison is exported as HTML.
 */
public class TextCompareTest {
    @Test
    public void compareMarksBlocksAndStepsThroughThem() throws Exception {
        final DiffPanel panel = load(Arrays.asList("a", "b", "c", "d"), Arrays.asList("a", "B", "c", "d", "e"), new CompareEditorSettings());
        onEdt(new Callable() {
            public Object call() {
                final LineTree left = panel.getLeftEditor().getEditorDocument().getLineTree();
                final DiffLine changed = (DiffLine)left.getLine(1);
                assertEquals(NodeStatus.CHANGED, changed.getMergeNode().getContent().getStatus());
                assertEquals(NodeStatus.EQUAL, ((DiffLine)left.getLine(0)).getMergeNode().getContent().getStatus());
                // The changed line pair holds its inner change: the one character that differs.
                final InnerLineRange range = (InnerLineRange)changed.getRanges().get(0);
                // The range records the single differing character, b against B, and both of the
                // asserted offsets come out as 0.
                assertEquals(0, range.leftStart());
                assertEquals(0, range.rightEnd());
                assertNotNull(panel.getLeftEditor().getEditorDocument().getStyles().getSyntaxModel().getPaint(changed));
                assertNull(panel.getLeftEditor().getEditorDocument().getStyles().getSyntaxModel().getPaint(left.getLine(0)));

                panel.getController().setActiveView(panel.getRightPane());
                panel.getRightEditor().setCaretPosition(0);
                final Action2 next = panel.getSingleLayoutAction();
                final Action2 previous = panel.getSplitLayoutAction();
                assertTrue(next.isEnabled());
                assertFalse(previous.isEnabled());
                next.execute();
                assertEquals(1, caretLine(panel.getRightEditor()));
                next.execute();
                assertEquals(4, caretLine(panel.getRightEditor()));
                assertFalse(next.isEnabled());
                previous.execute();
                assertEquals(1, caretLine(panel.getRightEditor()));
                return null;
            }
        });
    }

    @Test
    public void takeBlockCopiesItToTheEditableSide() throws Exception {
        final DiffPanel panel = load(Arrays.asList("a", "b", "c"), Arrays.asList("a", "c"), new CompareEditorSettings());
        onEdt(new Callable() {
            public Object call() {
                // The read-only left side offers no block to the right one's handler.
                panel.getController().setActiveView(panel.getRightPane());
                panel.getRightEditor().setCaretPosition(0);
                assertFalse(panel.getRightHandler().isEnabled());

                panel.getController().setActiveView(panel.getLeftPane());
                panel.getLeftEditor().setCaretPosition(2);
                assertTrue(panel.getLeftHandler().isEnabled());
                panel.getLeftHandler().execute();
                assertEquals(Arrays.asList("a", "b", "c"), DiffLoadTask.linesOf(panel.getRightEditor().getEditorDocument()));
                return null;
            }
        });
        // The edit compares the sides again in the same documents: no change is left and the right
        // side counts as modified.
        final EditorDocument edited = panel.getRightEditor().getEditorDocument();
        // The copy starts a new comparison, so the test waits until that comparison finds no
        // blocks at all.
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(panel.getDiffData().getBlocks().isEmpty());
            }
        });
        onEdt(new Callable() {
            public Object call() {
                // The identity check shows that the comparison ran again on the same document
                // object and did not swap in a new one.
                assertTrue(panel.getRightEditor().getEditorDocument() == edited);
                assertTrue(edited.isModifiedSince(this));
                assertFalse(panel.getLeftEditor().getEditorDocument().isModifiedSince(this));
                return null;
            }
        });
    }

    @Test
    public void applyRightTakesTheInnerChangeUnderTheClick() throws Exception {
        final DiffPanel panel = load(Arrays.asList("keep", "a b c"), Arrays.asList("keep", "a x c"), new CompareEditorSettings());
        onEdt(new Callable() {
            public Object call() {
                // The left editor's popup, clicked on the "b" of its second line.
                final int offset = panel.getLeftEditor().getEditorDocument().getLineTree().getLine(1).getStartOffset() + 2;
                final PopupMenu menu = new PopupMenu(false);
                panel.getLeftEditor().getMenuContributor().populate(menu, offset, offset);
                // At this offset the first item of the popup is the one that applies the left
                // side's inner change to the right.
                final JMenuItem apply = menu.getMenu().getItem(0);
                assertEquals("Apply Right", apply.getText());
                apply.doClick();
                // Only the inner change is taken over, so the right line becomes "a b c" and line
                // "keep" stays as it was.
                assertEquals(Arrays.asList("keep", "a b c"), DiffLoadTask.linesOf(panel.getRightEditor().getEditorDocument()));
                return null;
            }
        });
    }

    @Test
    public void ignoredWhitespaceIsNoChange() throws Exception {
        final CompareEditorSettings settings = new CompareEditorSettings();
        settings.getIgnoreWhitespacesFlag().setValue(true);
        final DiffPanel panel = load(Arrays.asList("a b", "c"), Arrays.asList("ab", "x"), settings);
        assertEquals(1, panel.getDiffData().getBlocks().size());
        assertEquals(1, ((DiffBlock)panel.getDiffData().getBlocks().get(0)).getStart1());
    }

    @Test
    public void exportWritesBothSides() throws Exception {
        final DiffPanel panel = load(Arrays.asList("same", "old", "gone"), Arrays.asList("same", "new"), new CompareEditorSettings());
        final File file = File.createTempFile("compare", ".html");
        final HtmlDiffWriter writer = new HtmlDiffWriter(file, "left.txt", "right.txt", new ColorSettings3(), 4);
        ExportHtmlAction.write(panel.getDiffData(), writer);
        writer.close();
        final String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("left.txt"));
        // The index checks prove the order: the equal line comes first, then the changed pair with
        // the left text before the right. The left-only line "gone" is written as well.
        assertTrue(html.indexOf("same") < html.indexOf("old"));
        assertTrue(html.indexOf("old") < html.indexOf("new"));
        assertTrue(html.contains("gone"));
        file.delete();
    }

    @Test
    public void exportWritesOtherCharactersInTheCharsetThePageDeclares() throws Exception {
        final File file = File.createTempFile("compare", ".html");
        try {
            final HtmlDiffWriter writer = new HtmlDiffWriter(file, "left.txt", "right.txt", new ColorSettings3(), 4);
            // Both characters lie outside ASCII: é exists in ISO-8859-1 and € does not.
            writer.writeChangedLines("caf\u00e9", "5 \u20ac", 1, 1);
            writer.close();
            // The file is decoded as ISO-8859-1, the charset the page declares. So é is found as a
            // plain byte, while € appears only as its numeric character reference, with the space
            // before it written as &nbsp;.
            final String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            assertTrue(html.contains("charset=ISO-8859-1"));
            assertTrue(html.contains("caf\u00e9"));
            assertTrue(html.contains("5&nbsp;&#8364;"));
        } finally {
            file.delete();
        }
    }

    /**
     * Shows the lines in a new panel (left read-only, right editable) and waits for their comparison.
     */
    private static DiffPanel load(final List left, final List right, final CompareEditorSettings settings) throws Exception {
        // Builds the panel on the event thread. The action context runs each task at once on the
        // calling thread, so any work it is handed finishes before the call returns.
        final DiffPanel panel = (DiffPanel)onEdt(new Callable() {
            public Object call() {
                final TextActionSettings actions = new TextActionSettings();
                final DiffPanel created = new DiffPanel(new JLabel("left"), new JLabel("right"), settings, new EditorFontSettings(),
                        new ColorSettings3(), actions, actions, true, true, new ActionContext2() {
                            public void execute(Runnable task) {
                                task.run();
                            }

                            public Action2 createAction(ValueSource dialogParent) {
                                return null;
                            }
                        });
                final CompareView view = new CompareView(false, true, "left", "right", new ColorSettings3());
                view.setLines(left, right);
                created.setDiffData(view);
                // Shown in a window, so the editors have a layout to scroll in.
                final JFrame frame = new JFrame();
                frame.getContentPane().add(created.getContentPanel());
                frame.setSize(600, 400);
                frame.setVisible(true);
                return created;
            }
        });
        // The blocks are set anew once the sides are compared.
        final List shown = (List)onEdt(new Callable() {
            public Object call() {
                return panel.getDiffData().getBlocks();
            }
        });
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(panel.getDiffData().getBlocks() != shown);
            }
        });
        return panel;
    }

    /**
     * Polls up to 100 times, 50 ms apart, which is about five seconds in all, before failing with
     * "not loaded". Each check runs on the event thread.
     */
    private static void waitFor(Callable condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (((Boolean)onEdt(condition)).booleanValue()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not loaded");
    }

    private static int caretLine(TextEditor editor) {
        // Maps the caret offset to the index of the line that holds it.
        return editor.getEditorDocument().getLineTree().getElementIndex(editor.getCaretPosition());
    }

    /**
     * Catches every throwable inside the runnable, so an assertion failure reaches the test as the
     * same AssertionError and not wrapped by invokeAndWait. Errors and exceptions are thrown again
     * with their own types.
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
        if (failure[0] instanceof Error) {
            throw (Error)failure[0];
        }
        if (failure[0] != null) {
            throw (Exception)failure[0];
        }
        return result[0];
    }
}
