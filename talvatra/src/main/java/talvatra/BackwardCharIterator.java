/*
 * Walks a Swing document's text backwards from a position, one character per previous() call. It
 * reads the text in windows of up to 100 characters, so most calls take a character from the
 * loaded window instead of asking the document. The position counts the characters before the
 * cursor, and previous() returns the one just before it and then moves back.
 */
package talvatra;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Segment;

public final class BackwardCharIterator {
    private final Document document;
    private Segment segment;
    /**
     * Holds -1 until the first window is loaded, then the document offset of the window's first
     * character.
     */
    private int segmentStart = -1;
    private int position;

    public BackwardCharIterator(Document document) {
        Preconditions.checkNotNull(document);
        this.document = document;
    }

    public BackwardCharIterator(Document document, int position) {
        this(document);
        Preconditions.checkArgument(position >= 0 && position <= document.getLength());
        this.position = position;
    }

    public boolean hasPrevious() {
        return position > 0;
    }

    public char previous() {
        if (segment == null) {
            segment = new Segment();
            segment.setPartialReturn(true);
            // Example: at position 250 the window covers offsets 150 to 249, so last() yields
            // offset 249 and the position becomes 249.
            loadSegment();
            position--;
            return segment.last();
        }
        // An index at the window's start means the window is used up, so the next up to 100
        // earlier characters are loaded.
        if (segment.getIndex() == segment.getBeginIndex()) {
            loadSegment();
            position--;
            return segment.last();
        }
        position--;
        return segment.previous();
    }

    public void setPosition(int position) {
        Preconditions.checkArgument(position >= 0 && position < document.getLength());
        this.position = position;
        if (segment == null) {
            return;
        }
        // A position inside the loaded window only moves the segment index, so the next previous()
        // returns the character at position - 1. Otherwise the window is dropped, and the next
        // previous() loads a fresh one.
        if (position >= segmentStart && position < segmentStart + segment.count) {
            segment.setIndex(position - segmentStart + segment.offset);
        } else {
            segment = null;
        }
    }

    // Reads up to 100 characters ending at the current position.
    private void loadSegment() {
        try {
            segmentStart = Math.max(position - 100, 0);
            document.getText(segmentStart, position - segmentStart, segment);
        } catch (BadLocationException e) {
            throw new UnexpectedStateException(e);
        }
    }
}
