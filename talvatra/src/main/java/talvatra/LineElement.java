package talvatra;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

/**
 * One line of a text document: its text with the line break, and the object the line belongs to
 * (the diff block, the annotated revision, ...). A leaf element of its {@link LineTree}.
 */
public class LineElement implements Element, SourcePosition {
    private final LineTree tree;
    private final Object attribute;
    private String text;
    private boolean attached;

    /**
     * @param text      the text of the line, with its line break
     * @param attribute the object the line belongs to, may be null
     */
    public LineElement(LineTree tree, String text, Object attribute) {
        this.tree = Preconditions.checkNotNull(tree);
        this.text = Preconditions.checkNotNull(text);
        this.attribute = attribute;
    }

    final LineTree getTree() {
        return tree;
    }

    final void setAttached(boolean attached) {
        this.attached = attached;
    }

    /**
     * @return whether the line is (still) in its tree
     */
    public boolean isAttached() {
        return attached;
    }

    public String getText() {
        return text;
    }

    void setText(String text) {
        this.text = Preconditions.checkNotNull(text);
        tree.lineChanged();
    }

    public int getLength() {
        return text.length();
    }

    /**
     * @return the index of the line in its tree, -1 when it is not in it
     */
    public int getIndex() {
        return tree.indexOf(this);
    }

    public int getLineNumber() {
        return getIndex();
    }

    /**
     * @return the offset of the line in the text, -1 when it is not in its tree
     */
    public int getStartOffset() {
        int index = tree.indexOf(this);
        return index < 0 ? -1 : tree.getStartOffset(index);
    }

    public int getStart() {
        return getStartOffset();
    }

    public int getCaretOffset() {
        return getStartOffset();
    }

    public int getEndOffset() {
        return getStartOffset() + getLength();
    }

    /**
     * @return the object the line belongs to
     */
    public Object getAttribute() {
        return attribute;
    }

    public Object getPosition() {
        return getAttribute();
    }

    public Object getNode() {
        return getAttribute();
    }

    public Object getData() {
        return getAttribute();
    }

    public Object getContent() {
        return getAttribute();
    }

    public Object getUserObject() {
        return getAttribute();
    }

    public Document getDocument() {
        return tree.getDocument();
    }

    public Element getParentElement() {
        return tree;
    }

    public String getName() {
        return AbstractDocument.ContentElementName;
    }

    public AttributeSet getAttributes() {
        return SimpleAttributeSet.EMPTY;
    }

    public int getElementIndex(int offset) {
        return -1;
    }

    public int getElementCount() {
        return 0;
    }

    public Element getElement(int index) {
        return null;
    }

    public boolean isLeaf() {
        return true;
    }
}
