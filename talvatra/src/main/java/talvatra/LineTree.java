package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

/**
 * The lines of a text document, in order: the root element whose children are its
 * {@link LineElement}s. Each line's offset is the sum of the lengths of the lines before it.
 */
public class LineTree implements Element {
    private final Document document;
    private final List lines = new ArrayList();
    /** Start offset of each line, and the total length last; null when lines changed. */
    private int[] starts;

    public LineTree(Document document) {
        this.document = document;
    }

    /**
     * Puts a line of this tree at the index.
     */
    public void addLine(int index, LineElement line) {
        Preconditions.checkArgument(line.getTree() == this && !line.isAttached());
        lines.add(index, line);
        line.setAttached(true);
        starts = null;
    }

    /**
     * Drops every line, as before the document is loaded anew; nobody is told.
     */
    public void reset() {
        for (int i = 0; i < lines.size(); i++) {
            ((LineElement)lines.get(i)).setAttached(false);
        }
        lines.clear();
        starts = null;
    }

    public void removeLine(LineElement line) {
        Preconditions.checkArgument(lines.remove(line));
        line.setAttached(false);
        starts = null;
    }

    /**
     * Tells the tree that the text of one of its lines changed length.
     */
    void lineChanged() {
        starts = null;
    }

    /**
     * @return the line, null when the index is out of range
     */
    public LineElement getLine(int index) {
        return index >= 0 && index < lines.size() ? (LineElement)lines.get(index) : null;
    }

    public LineElement get(int index) {
        return getLine(index);
    }

    public LineElement lineAt(int index) {
        return getLine(index);
    }

    /**
     * @return the line holding the offset (the last line for the end offset), null when there is
     * no line
     */
    public LineElement getLineAtOffset(int offset) {
        return lines.isEmpty() ? null : getLine(getElementIndex(offset));
    }

    public LineElement lineAtOffset(int offset) {
        return getLineAtOffset(offset);
    }

    public LineElement lineAtVisible(int offset) {
        return getLineAtOffset(offset);
    }

    public int getLineCount() {
        return lines.size();
    }

    public int lineCount() {
        return getLineCount();
    }

    public int size() {
        return getLineCount();
    }

    /**
     * @return the index of the line, -1 when it is not in this tree
     */
    public int indexOf(Object line) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i) == line) {
                return i;
            }
        }

        return -1;
    }

    public List getLines() {
        return Collections.unmodifiableList(lines);
    }

    /**
     * @return the lines from the first index to the last one, both included
     */
    public List getLines(int first, int last) {
        return new ArrayList(lines.subList(first, last + 1));
    }

    /**
     * @return the first line that belongs to the object (see {@link LineElement#getAttribute()}),
     * null when none does
     */
    public LineElement firstLineOf(Object owner) {
        for (int i = 0; i < lines.size(); i++) {
            if (getLine(i).getAttribute() == owner) {
                return getLine(i);
            }
        }

        return null;
    }

    public LineElement lastLineOf(Object owner) {
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (getLine(i).getAttribute() == owner) {
                return getLine(i);
            }
        }

        return null;
    }

    /**
     * @return the start offset of the line at the index; the length of the text for the index
     * after the last line
     */
    int getStartOffset(int index) {
        if (starts == null) {
            starts = new int[lines.size() + 1];
            for (int i = 0; i < lines.size(); i++) {
                starts[i + 1] = starts[i] + getLine(i).getLength();
            }
        }

        return starts[index];
    }

    public Document getDocument() {
        return document;
    }

    public Element getParentElement() {
        return null;
    }

    public String getName() {
        return AbstractDocument.SectionElementName;
    }

    public AttributeSet getAttributes() {
        return SimpleAttributeSet.EMPTY;
    }

    public int getStartOffset() {
        return 0;
    }

    public int getEndOffset() {
        return getStartOffset(lines.size());
    }

    /**
     * @return the index of the line holding the offset, the nearest line for an offset outside the
     * text
     */
    public int getElementIndex(int offset) {
        int low = 0;
        int high = lines.size() - 1;
        while (low < high) {
            int middle = (low + high + 1) / 2;
            if (getStartOffset(middle) <= offset) {
                low = middle;
            } else {
                high = middle - 1;
            }
        }

        return low;
    }

    public int getElementCount() {
        return getLineCount();
    }

    public Element getElement(int index) {
        return getLine(index);
    }

    public boolean isLeaf() {
        return false;
    }
}
