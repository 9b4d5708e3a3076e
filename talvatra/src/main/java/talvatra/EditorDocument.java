package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;

/**
 * The text of an editor as a {@link LineTree} of lines, each ending with its line break; the
 * document's length leaves out the break of the last line. It holds the styles its lines are
 * painted with, the optional merge highlight, the tracker told of added and removed lines, and the
 * style of the first line that an edit of an empty document creates.
 */
public class EditorDocument implements Document {
    private final SyntaxStyleSet styles;
    private final HighlightHandler highlighter;
    private final HighlightSource tracker;
    private final LineStyle defaultStyle;
    private final LineTree lineTree = new LineTree(this);
    private final EventListenerList listeners = new EventListenerList();
    private final Map properties = new HashMap();
    /** The key of each live position (held by the position) and its offset, moved by every edit. */
    private final Map positions = new WeakHashMap();
    private final UndoHandle undoHandle = new UndoHandle();
    /** The text edits of this document that undo and redo step through. */
    private final UndoManager editHistory = new UndoManager();
    /** Edit count at each saver's last save. */
    private final Map savedVersions = new WeakHashMap();
    private int version;
    private boolean modified = true;
    private boolean editable = true;
    /** Set while an undo or redo edits the text, so that edit is not recorded again. */
    private boolean replaying;

    /**
     * @param highlighter null when the document has no merge highlight
     */
    public EditorDocument(SyntaxStyleSet styles, HighlightHandler highlighter, HighlightSource tracker, LineStyle defaultStyle) {
        this.styles = Preconditions.checkNotNull(styles);
        this.highlighter = highlighter;
        this.tracker = Preconditions.checkNotNull(tracker);
        this.defaultStyle = defaultStyle;
        addUndoableEditListener(editHistory);
    }

    public LineTree getLineTree() {
        return lineTree;
    }

    public LineTree getTree() {
        return getLineTree();
    }

    public LineTree getLineModel() {
        return getLineTree();
    }

    public SyntaxStyleSet getStyles() {
        return styles;
    }

    public SyntaxStyleSet getStyleSet() {
        return getStyles();
    }

    public SyntaxStyleSet getSyntaxStyles() {
        return getStyles();
    }

    public HighlightHandler getHighlighter() {
        return highlighter;
    }

    public HighlightSource getTracker() {
        return tracker;
    }

    public UndoHandle getUndoHandle() {
        return undoHandle;
    }

    /**
     * @return the history of this document's text edits, for undo and redo
     */
    public UndoManager getEditHistory() {
        return editHistory;
    }

    public UndoHandle getUndoGroup() {
        return getUndoHandle();
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isWritable() {
        return isEditable();
    }

    /**
     * Set by the editor that shows the document.
     */
    void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * @return whether the text changed since the saver last called {@link #markSaved}; without
     * such a call, whether the document counts as modified
     */
    public boolean isModifiedSince(Object saver) {
        Integer saved = (Integer)savedVersions.get(saver);
        return saved == null ? modified : saved.intValue() != version;
    }

    /**
     * Takes over the saved state of the document this one replaces with the same text: a saver
     * that saw the previous one unmodified sees this one unmodified, and this one counts as
     * modified when the previous one did.
     */
    public void takeSavedState(EditorDocument previous) {
        modified = previous.modified;
        savedVersions.clear();
        for (Iterator i = previous.savedVersions.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry)i.next();
            if (((Integer)entry.getValue()).intValue() == previous.version) {
                savedVersions.put(entry.getKey(), Integer.valueOf(version));
            }
        }
    }

    public void markSaved(Object saver) {
        savedVersions.put(saver, Integer.valueOf(version));
    }

    /**
     * Adds a line at the end, the document adds its line break; the line belongs to the attribute.
     * Loading lines this way does not count as a modification.
     */
    public LineElement append(String text, Object attribute) {
        return append(newLine(text + "\n", attribute));
    }

    /**
     * Like {@link #append(String, Object)}, for a line of a compare document.
     */
    public DiffLine appendLine(String text, Position2 block) {
        return (DiffLine)append(new DiffLine(lineTree, text + "\n", block));
    }

    /**
     * @return a new line of this document: a {@link DiffLine} when it belongs to a block or a style
     * (as the lines of compare and merge documents do), so its text can be numbered and compared
     */
    private LineElement newLine(String text, Object attribute) {
        if (attribute instanceof LineStyle) {
            return new DiffLine(lineTree, text, (LineStyle)attribute);
        }
        return new LineElement(lineTree, text, attribute);
    }

    private LineElement append(LineElement line) {
        int offset = lineTree.getEndOffset();
        lineTree.addLine(lineTree.getLineCount(), line);
        lineAdded(line);
        fire(new Change(DocumentEvent.EventType.INSERT, offset, line.getLength(), new Element[] {line}, new Element[0], lineTree.getLineCount() - 1));
        return line;
    }

    public LineElement addLine(String text, Object attribute) {
        return append(text, attribute);
    }

    public LineElement addFilter(String text, Object attribute) {
        return append(text, attribute);
    }

    /**
     * Puts a line (without its break) at the line index, belonging to the attribute.
     */
    public LineElement insertText(String text, Object attribute, int index) {
        LineElement line = newLine(text + "\n", attribute);
        lineTree.addLine(index, line);
        edited(line.getStartOffset(), line.getLength());
        lineAdded(line);
        fire(new Change(DocumentEvent.EventType.INSERT, line.getStartOffset(), line.getLength(), new Element[] {line}, new Element[0], index));
        return line;
    }

    // Document

    public int getLength() {
        return Math.max(0, lineTree.getEndOffset() - 1);
    }

    /**
     * Inserts text that may hold line breaks: the line at the offset keeps the text before the
     * offset, each break starts a new line that belongs to the same block as that line.
     */
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        checkRange(offset, 0);
        if (text == null || text.length() == 0) {
            return;
        }

        if (lineTree.getLineCount() == 0) {
            LineElement empty = newLine("\n", defaultStyle);
            lineTree.addLine(0, empty);
            lineAdded(empty);
        }

        int index = lineTree.getElementIndex(offset);
        LineElement line = lineTree.getLine(index);
        int column = offset - line.getStartOffset();
        String joined = line.getText().substring(0, column) + text + line.getText().substring(column);
        List parts = splitLines(joined);
        line.setText((String)parts.get(0));
        Element[] added = new Element[parts.size()];
        added[0] = line;
        for (int i = 1; i < parts.size(); i++) {
            LineElement next = newLine((String)parts.get(i), line.getAttribute());
            lineTree.addLine(index + i, next);
            lineAdded(next);
            added[i] = next;
        }

        edited(offset, text.length());
        fire(new Change(DocumentEvent.EventType.INSERT, offset, text.length(), parts.size() > 1 ? added : null, new Element[] {line}, index));
        fireUndoable(new TextEdit(offset, text, true));
    }

    /**
     * Removes text: the first line touched takes the rest of the last one, the lines after it up to
     * the last one go.
     */
    public void remove(int offset, int length) throws BadLocationException {
        checkRange(offset, length);
        if (length == 0) {
            return;
        }

        String removedText = getText(offset, length);
        int first = lineTree.getElementIndex(offset);
        int last = lineTree.getElementIndex(offset + length);
        LineElement firstLine = lineTree.getLine(first);
        LineElement lastLine = lineTree.getLine(last);
        String rest = lastLine.getText().substring(offset + length - lastLine.getStartOffset());
        List removed = lineTree.getLines(first, last);
        for (int i = 1; i < removed.size(); i++) {
            LineElement line = (LineElement)removed.get(i);
            lineTree.removeLine(line);
            tracker.fire(null, line);
        }
        firstLine.setText(firstLine.getText().substring(0, offset - firstLine.getStartOffset()) + rest);

        edited(offset, -length);
        fire(new Change(DocumentEvent.EventType.REMOVE, offset, length, removed.size() > 1 ? new Element[] {firstLine} : null,
                (Element[])removed.toArray(new Element[removed.size()]), first));
        fireUndoable(new TextEdit(offset, removedText, false));
    }

    public String getText(int offset, int length) throws BadLocationException {
        Segment segment = new Segment();
        getText(offset, length, segment);
        return segment.toString();
    }

    public void getText(int offset, int length, Segment segment) throws BadLocationException {
        if (offset < 0 || length < 0 || offset + length > lineTree.getEndOffset()) {
            throw new BadLocationException("Range " + offset + "+" + length + " is outside the text", offset);
        }

        StringBuilder text = new StringBuilder(length);
        for (int index = lineTree.getElementIndex(offset); text.length() < length; index++) {
            LineElement line = lineTree.getLine(index);
            int start = Math.max(0, offset + text.length() - line.getStartOffset());
            text.append(line.getText(), start, Math.min(line.getLength(), start + length - text.length()));
        }
        char[] chars = new char[length];
        text.getChars(0, length, chars, 0);
        segment.array = chars;
        segment.offset = 0;
        segment.count = length;
    }

    public Element getDefaultRootElement() {
        return lineTree;
    }

    public Element[] getRootElements() {
        return new Element[] {lineTree};
    }

    public Position createPosition(int offset) throws BadLocationException {
        checkRange(offset, 0);
        final Object key = new Object();
        positions.put(key, Integer.valueOf(offset));
        return new Position() {
            public int getOffset() {
                return ((Integer)positions.get(key)).intValue();
            }
        };
    }

    public Position getStartPosition() {
        return new Position() {
            public int getOffset() {
                return 0;
            }
        };
    }

    public Position getEndPosition() {
        return new Position() {
            public int getOffset() {
                return getLength() + 1;
            }
        };
    }

    public void addDocumentListener(DocumentListener listener) {
        listeners.add(DocumentListener.class, listener);
    }

    public void removeDocumentListener(DocumentListener listener) {
        listeners.remove(DocumentListener.class, listener);
    }

    public void addUndoableEditListener(UndoableEditListener listener) {
        listeners.add(UndoableEditListener.class, listener);
    }

    public void removeUndoableEditListener(UndoableEditListener listener) {
        listeners.remove(UndoableEditListener.class, listener);
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    public void putProperty(Object key, Object value) {
        properties.put(key, value);
    }

    public void render(Runnable runnable) {
        runnable.run();
    }

    // internals

    private void checkRange(int offset, int length) throws BadLocationException {
        if (offset < 0 || length < 0 || offset + length > getLength()) {
            throw new BadLocationException("Range " + offset + "+" + length + " is outside the text of length " + getLength(), offset);
        }
    }

    /**
     * @return the text cut after each line break; the last part ends with the break of the line
     */
    private static List splitLines(String text) {
        List parts = new ArrayList();
        int start = 0;
        for (int end = text.indexOf('\n'); end >= 0; end = text.indexOf('\n', start)) {
            parts.add(text.substring(start, end + 1));
            start = end + 1;
        }
        if (start < text.length()) {
            parts.add(text.substring(start));
        }
        return parts;
    }

    private void lineAdded(LineElement line) {
        tracker.fire(line, null);
    }

    /**
     * Counts an edit and moves the positions after its offset by the change in length.
     */
    private void edited(int offset, int delta) {
        version++;
        modified = true;
        for (Iterator i = positions.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry)i.next();
            int position = ((Integer)entry.getValue()).intValue();
            if (delta > 0 ? position >= offset && position > 0 : position > offset) {
                entry.setValue(Integer.valueOf(Math.max(offset, position + delta)));
            }
        }
    }

    private void fire(Change change) {
        Object[] list = listeners.getListenerList();
        for (int i = list.length - 2; i >= 0; i -= 2) {
            if (list[i] == DocumentListener.class) {
                DocumentListener listener = (DocumentListener)list[i + 1];
                if (change.getType() == DocumentEvent.EventType.INSERT) {
                    listener.insertUpdate(change);
                } else {
                    listener.removeUpdate(change);
                }
            }
        }
    }

    private void fireUndoable(TextEdit edit) {
        if (replaying) {
            return;
        }
        Object[] list = listeners.getListenerList();
        for (int i = list.length - 2; i >= 0; i -= 2) {
            if (list[i] == UndoableEditListener.class) {
                ((UndoableEditListener)list[i + 1]).undoableEditHappened(new UndoableEditEvent(this, edit));
            }
        }
    }

    /**
     * An insertion or removal of text, for the undo history: undoing it edits the document back
     * (without reporting that edit to the history), redoing it edits it again.
     */
    private final class TextEdit extends AbstractUndoableEdit {
        private final int offset;
        private final String text;
        private final boolean insertion;

        TextEdit(int offset, String text, boolean insertion) {
            this.offset = offset;
            this.text = text;
            this.insertion = insertion;
        }

        public void undo() {
            super.undo();
            apply(!insertion);
        }

        public void redo() {
            super.redo();
            apply(insertion);
        }

        private void apply(boolean insert) {
            replaying = true;
            try {
                if (insert) {
                    insertString(offset, text, null);
                } else {
                    remove(offset, text.length());
                }
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            } finally {
                replaying = false;
            }
        }
    }

    /**
     * An edit: its range, and the lines of the root that it replaced (none when only the text of one
     * line changed).
     */
    private final class Change implements DocumentEvent, DocumentEvent.ElementChange {
        private final EventType type;
        private final int offset;
        private final int length;
        private final Element[] added;
        private final Element[] removed;
        private final int index;

        /**
         * @param added the lines now in the place of removed, null when no line came or went
         */
        Change(EventType type, int offset, int length, Element[] added, Element[] removed, int index) {
            this.type = type;
            this.offset = offset;
            this.length = length;
            this.added = added;
            this.removed = removed;
            this.index = index;
        }

        public int getOffset() {
            return offset;
        }

        public int getLength() {
            return length;
        }

        public Document getDocument() {
            return EditorDocument.this;
        }

        public EventType getType() {
            return type;
        }

        public ElementChange getChange(Element element) {
            return element == lineTree && added != null ? this : null;
        }

        public Element getElement() {
            return lineTree;
        }

        public int getIndex() {
            return index;
        }

        public Element[] getChildrenRemoved() {
            return removed;
        }

        public Element[] getChildrenAdded() {
            return added;
        }
    }
}
