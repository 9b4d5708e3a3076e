package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

import org.junit.Test;

/**
 * Builds EditorDocument instances through document() and checks their line tree, document events,
 * positions and saved state, and the registry counting of HighlightSource. Each test makes its own
 * objects, so the tests share no state.
 */
public class EditorDocumentTest {
    /**
     * Appends each string as a line whose attribute is "owner-" plus the string. For "a" and "b"
     * the text is "a\nb", of length 3.
     */
    private static EditorDocument document(String... lines) {
        EditorDocument document = new EditorDocument(EmptyStyleSource.instance, null, new HighlightSource(), EditorDefaults.DEFAULT_STYLE);
        for (String line : lines) {
            document.append(line, "owner-" + line);
        }
        return document;
    }

    @Test
    public void linesFollowInsertAndRemove() throws BadLocationException {
        EditorDocument document = document("a", "b");
        LineElement b = document.getLineTree().getLine(1);
        assertEquals(3, document.getLength());

        // Trace: inserting "x\ny" at offset 2, the start of b, gives "a\nx\nyb". The element of b
        // stays at index 1 and now holds "x\n". The new third line "yb" starts at offset 4 and
        // takes b's owner.
        document.insertString(2, "x\ny", null);
        LineTree tree = document.getLineTree();
        assertEquals("a\nx\nyb", document.getText(0, document.getLength()));
        assertEquals(3, tree.getLineCount());
        // The line edited keeps its owner; the line the break started belongs to it too.
        assertSame(b, tree.getLine(1));
        assertEquals("x\n", b.getText());
        assertEquals("yb\n", tree.getLineAtOffset(4).getText());
        assertEquals("owner-b", tree.getLine(2).getAttribute());
        assertEquals(4, tree.getLine(2).getStartOffset());

        // remove(1, 3) deletes "\nx\n" from "a\nx\nyb", leaving "ayb" on one line. The element
        // that held b is detached from the tree.
        document.remove(1, 3);
        assertEquals("ayb", document.getText(0, document.getLength()));
        assertEquals(1, tree.getLineCount());
        assertFalse(b.isAttached());

        // insertText adds "new" as a line of its own at offset 0, with the given attribute, giving
        // "new\nayb".
        document.insertText("new", "block", 0);
        assertEquals("new\nayb", document.getText(0, document.getLength()));
        assertEquals("block", tree.getLine(0).getAttribute());
    }

    @Test
    public void listenersSeeLinesComeAndGo() throws BadLocationException {
        EditorDocument document = document("one", "two");
        final List changes = new ArrayList();
        document.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changes.add(e.getChange(e.getDocument().getDefaultRootElement()));
            }

            public void removeUpdate(DocumentEvent e) {
                changes.add(e.getChange(e.getDocument().getDefaultRootElement()));
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });

        // Trace on "one\ntwo": "z" at 1 gives "ozne\ntwo" and changes no line, so the first root
        // change is null. "\n" at 1 splits the first line into "o\nzne\ntwo", and its change adds
        // 2 children. remove(0, 5) drops "o\nzne", leaving "\ntwo", with 2 children removed.
        document.insertString(1, "z", null);
        document.insertString(1, "\n", null);
        document.remove(0, 5);
        assertNull(changes.get(0));
        assertEquals(2, ((DocumentEvent.ElementChange)changes.get(1)).getChildrenAdded().length);
        DocumentEvent.ElementChange removal = (DocumentEvent.ElementChange)changes.get(2);
        assertNotNull(removal);
        assertEquals(2, removal.getChildrenRemoved().length);
        assertEquals("\ntwo", document.getText(0, document.getLength()));
    }

    @Test
    public void positionsMoveAndBadRangesFail() throws BadLocationException {
        EditorDocument document = document("abc");
        // Inserting "xy" at offset 0 leaves the position at 0 there and moves c from 2 to 4.
        // remove(1, 4) on "xyabc" deletes "yabc", which held c, so c collapses to offset 1.
        Position start = document.createPosition(0);
        Position c = document.createPosition(2);
        document.insertString(0, "xy", null);
        assertEquals(0, start.getOffset());
        assertEquals(4, c.getOffset());
        document.remove(1, 4);
        assertEquals(1, c.getOffset());

        // An insert at length + 1, or a removal of length + 1 characters, throws
        // BadLocationException.
        try {
            document.insertString(document.getLength() + 1, "x", null);
            fail();
        } catch (BadLocationException expected) {
        }
        try {
            document.remove(0, document.getLength() + 1);
            fail();
        } catch (BadLocationException expected) {
        }
    }

    @Test
    public void modifiedSinceTheSaverLastSaved() throws BadLocationException {
        // A fresh document counts as modified for any saver until setModified(false). After
        // markSaved, an edit makes it modified again for that saver until the saver marks it saved
        // once more.
        EditorDocument document = document("text");
        Object saver = new Object();
        assertTrue(document.isModifiedSince(saver));
        document.setModified(false);
        assertFalse(document.isModifiedSince(saver));

        document.markSaved(saver);
        assertFalse(document.isModifiedSince(saver));
        document.insertString(0, "more ", null);
        assertTrue(document.isModifiedSince(saver));
        document.markSaved(saver);
        assertFalse(document.isModifiedSince(saver));
    }

    @Test
    public void trackerCountsNamedLinesInTheRegistry() {
        // fire(added, removed) reports lines to the tracker's registry. "Foo Bar" and "foobar"
        // both get index 0, so the registry treats the two names as one, and "other" gets 1.
        LineTree tree = new LineTree(null);
        HighlightSource tracker = new HighlightSource();
        tracker.track(new ReferenceCountingRegistry());
        CompareItem a = new CompareItem(tree, "Foo Bar", null);
        CompareItem b = new CompareItem(tree, "foobar", null);
        CompareItem c = new CompareItem(tree, "other", null);
        tracker.fire(a, null);
        tracker.fire(b, null);
        tracker.fire(c, null);
        // A plain line is no named item and is not counted.
        tracker.fire(new LineElement(tree, "plain\n", null), null);
        assertEquals(0, a.getRegistryIndex());
        assertEquals(0, b.getRegistryIndex());
        assertEquals(1, c.getRegistryIndex());

        // Removing a sets its index to -1. After b is removed as well, "FOOBAR" gets index 2, not
        // the freed 0.
        tracker.fire(null, a);
        assertEquals(-1, a.getRegistryIndex());
        tracker.fire(null, b);
        CompareItem d = new CompareItem(tree, "FOOBAR", null);
        tracker.fire(d, null);
        assertEquals(2, d.getRegistryIndex());
    }
}
