package talvatra;

import java.util.List;

/**
 * One line of a compare document: its attribute is the diff block it belongs to (a
 * {@link MergeItem} with the block's status, or a {@link MergeNode} of a merge), the registry
 * numbers it by its text so equal lines of both sides share an index, and it holds the inner-line
 * changes ({@link InnerLineRange}s) against its counterpart line. Lines of a conflict block
 * (between conflict markers) are marked.
 */
public class DiffLine extends LineElement implements IndexedItem {
    private int index;
    private List ranges;    //List[InnerLineRange], null when the line has none
    private boolean marked;
    private boolean skipped;

    public DiffLine(LineTree tree, String text, Position2 block) {
        super(tree, text, block);
        // -1 marks a line that the registry has not numbered or has released.
        this.index = -1;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @return the number the registry gave the line's text, -1 when it has none
     */
    public int getIndex() {
        return index;
    }

    public String getName() {
        return getText();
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
     * @return the block with its status
     */
    public MergeItem getNode() {
        return (MergeItem) getAttribute();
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
        return ranges;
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
