/*
 * Checks a tree of line elements over a Swing PlainDocument. Lines appended at the end follow one
 * another in offset order, lookups by offset, index and owner find them, and removing a line
 * detaches it and moves the later lines up. The line helper appends each new line at the current
 * line count.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import javax.swing.text.PlainDocument;

import org.junit.Test;

public class LineTreeTest {

    @Test
    public void linesFollowOneAnotherInTheText() {
        LineTree tree = new LineTree(new PlainDocument());
        LineElement first = line(tree, "ab\n", "block");
        LineElement second = line(tree, "cde\n", "block");
        LineElement third = line(tree, "f\n", null);

        // The first line "ab\n" covers offsets 0 to 3, so "cde\n" starts at 3 and ends at 3 + 4 =
        // 7.
        assertEquals(3, second.getStartOffset());
        assertEquals(7, second.getEndOffset());
        assertSame(first, tree.getLineAtOffset(2));
        assertSame(second, tree.getLineAtOffset(3));
        // The tree's end offset still maps to the last line.
        assertSame(third, tree.getLineAtOffset(tree.getEndOffset()));
        // Offset 6, the line break of "cde\n", lies in the line at index 1.
        assertEquals(1, tree.getElementIndex(6));
        assertSame(first, tree.firstLineOf("block"));
        assertSame(second, tree.lastLineOf("block"));
        // getLines(0, 1) includes both ends, giving the two lines owned by "block".
        assertEquals(Arrays.asList(new Object[] {first, second}), tree.getLines(0, 1));
    }

    @Test
    public void aRemovedLineIsDetachedAndTheLinesAfterItMoveUp() {
        LineTree tree = new LineTree(new PlainDocument());
        LineElement first = line(tree, "ab\n", null);
        LineElement second = line(tree, "cde\n", null);

        tree.removeLine(first);

        assertFalse(first.isAttached());
        // A detached line reports index -1.
        assertEquals(-1, first.getIndex());
        // The second line moves up to offset 0 and index 0, leaving no line at index 1, for which
        // getLine returns null.
        assertEquals(0, second.getStartOffset());
        assertEquals(0, second.getIndex());
        assertNull(tree.getLine(1));
    }

    private static LineElement line(LineTree tree, String text, Object owner) {
        LineElement line = new LineElement(tree, text, owner);
        tree.addLine(tree.getLineCount(), line);
        return line;
    }
}
