package talvatra;

import java.util.List;

/**
 * One line of a compare document: its attribute is the diff block it belongs to (a
 * {@link MergeItem} with the block's status, or a {@link MergeNode} of a compare; a line typed in
 * takes its line's block), the registry numbers it by its text so equal lines of both
 * sides share an index, and it holds the inner-line changes ({@link InnerLineRange}s) against its
 * counterpart line as its entries. Lines of a conflict block
 * (between conflict markers) are marked.
 */
public class DiffLine extends CompareItem {
    private Object block;
    private boolean marked;
    private boolean skipped;

    public DiffLine(LineTree tree, String text, LineStyle block) {
        super(tree, text, block);
        this.block = block;
    }

    /**
     * @return the block the line belongs to now (see {@link #setBlock})
     */
    public Object getAttribute() {
        return block;
    }

    /**
     * Moves the line to another block, as when a merge view is compared again.
     */
    public void setBlock(Object block) {
        this.block = block;
    }

    /**
     * @return the block the line belongs to
     */
    public Object getBlock() {
        return getAttribute();
    }

    /**
     * @return the block as a merge position, null when the line belongs to no such block
     */
    public MergeNode getMergeNode() {
        return getAttribute() instanceof MergeNode ? (MergeNode) getAttribute() : null;
    }

    /**
     * @return the block with its status, null when the line belongs to no merge item
     */
    public MergeItem getNode() {
        return getAttribute() instanceof MergeItem ? (MergeItem) getAttribute() : null;
    }

    public Object getItem() {
        return getNode();
    }

    /**
     * @return the index of the line in its tree, -1 when it is not in it
     */
    public int getLineIndex() {
        return getTree().indexOf(this);
    }

    /**
     * @return the inner-line changes, null when the line has none
     */
    public List getRanges() {
        return getEntries();
    }

    public List getSpans() {
        return getRanges();
    }

    public boolean isMarked() {
        return marked;
    }

    public void setSelected(boolean marked) {
        this.marked = marked;
    }

    /**
     * @return whether the line is left out of the comparison, so it gets no paint
     */
    public boolean isSkipped() {
        return skipped;
    }
}
