package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class AnnotateDiffTest {
    private static AnnotatedRevision revision(long number) {
        return new AnnotatedRevision(null, new LogRevision2("author", new Date(0), "message", number, null, null, Collections.EMPTY_LIST));
    }

    /** The lines of one revision of the file, filed as the annotate callbacks file them. */
    private static List lines(ChangeIndex index, AnnotatedRevision shown, AnnotatedRevision[] changedIn, String... texts) {
        LineDeduplicator deduplicator = new LineDeduplicator();
        for (int i = 0; i < texts.length; i++) {
            index.add(shown, new AnnotatedLine(changedIn[i], "author", null, null, texts[i], i + 1), deduplicator);
        }
        return index.entries(shown);
    }

    private static String blocks(List previous, List current, AnnotatedRevision revision) throws DiffException {
        LineDiffSource source = new LineDiffSource(previous, current, revision.getRevisionNumber());
        return new LcsDiff(source, new IdentityIndexMap(source)).compute().toString();
    }

    @Test
    public void changedLinesOfARevisionFormBlocks() throws DiffException {
        AnnotatedRevision r1 = revision(1);
        AnnotatedRevision r2 = revision(2);
        ChangeIndex index = new ChangeIndex();
        List previous = lines(index, r1, new AnnotatedRevision[] {r1, r1, r1, r1}, "a", "b", "c", "d");
        List current = lines(index, r2, new AnnotatedRevision[] {r1, r2, r1, r1, r2}, "a", "x", "c", "d", "e");

        // b was replaced by x, e was added at the end.
        assertEquals(new DiffBlock(1, 1, 1, 1) + ", " + new DiffBlock(4, 0, 4, 1), strip(blocks(previous, current, r2)));
        assertEquals("", strip(blocks(previous, previous, r2)));

        // The same text counts as a change when only one side has it from the revision itself.
        List same = lines(index, revision(3), new AnnotatedRevision[] {r1, r2, r1, r1}, "a", "b", "c", "d");
        assertEquals(new DiffBlock(1, 1, 1, 1).toString(), strip(blocks(previous, same, r2)));
    }

    @Test
    public void theAnnotatedViewShowsRevisionAndAuthorBesideTheLines() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AnnotationView view = new AnnotationView(new RevisionFormatter(DateFormat.getDateInstance()), new TextComponentViewSettings(),
                    new EditorFontSettings(), new ColorSettings2(), new TextActionSettings());
                AnnotatedRevision r1 = revision(1);
                view.setLines(Arrays.asList(new AnnotatedLine(r1, "author", new Date(0), "1/1/70", "a", 1)));
                // the lines come in a new document, whose view draws them with the annotations' gutter
                assertTrue(view.getEditor().getTextComponent().getLineView().getDecorator() instanceof LineNumberGutter2);
            }
        });
    }

    /**
     * An annotate run in a window gets OperationWrapper's flag over the window's cancel state: once
     * AnnotateRunner has resolved its range and marked itself cancellable, it runs on until Cancel.
     */
    @Test
    public void anAnnotateInAWindowRunsOnUntilCancelled() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                CancellableProgress window = new CancellableProgress(ClockSource.getSettings(), new TransferStatusPanel());
                window.reset();
                CancelFlag2 flag = new CompositeFlag(null, null, window);
                flag.a(true);
                assertFalse(flag.isCancelled());
                window.getCancelHandler().execute();
                assertTrue(flag.isCancelled());
            }
        });
    }

    private static String strip(String list) {
        return list.substring(1, list.length() - 1);
    }
}
