package talvatra;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shows the result of a merge comparison in the three documents of a {@link MergeState}: the
 * ranges of the left document and of the merge document against the right one (the base) are
 * joined into blocks. Each block is a {@link ParentNode} on the right document's lines with a
 * {@link ChildNode} on the lines of each other document; a side that changed the base there gets
 * the status of its change (added, removed, changed), the other side the same status "equal to
 * base", and the parent that status, or conflicted when both sides changed it differently. Lines
 * get their inner-line changes from the maps. A result whose documents changed length since it was
 * computed is stale and left out; otherwise the finish runnable runs.
 */
public final class MergeViewUpdater {
    private final MergeState model;
    private final MergeSettings settings;
    private final Runnable finish;

    public MergeViewUpdater(MergeState model, MergeSettings settings, Runnable finish) {
        this.model = Preconditions.checkNotNull(model);
        this.settings = settings;
        this.finish = finish;
    }

    public void update(List leftRanges, List rightRanges, List ancestorLeftRanges, List ancestorRightRanges, Map leftMap, Map rightMap, long leftLength, long rightLength, long baseLength) {
        final EditorDocument left = model.getLeftDiff();
        final EditorDocument merge = model.getMergeDiff();
        final EditorDocument base = model.getRightDiff();
        if (left.getLength() != leftLength || merge.getLength() != rightLength || base.getLength() != baseLength) {
            return;
        }
        model.getLeftSelection().clearSelection();
        model.getMergeSelection().clearSelection();
        model.getRightSelection().clearSelection();

        int leftIndex = 0;
        int mergeIndex = 0;
        int baseIndex = 0;
        for (Iterator i = DiffRangeMerger.mergeRanges(leftRanges, rightRanges).iterator(); i.hasNext();) {
            final DiffRange range = (DiffRange)i.next();
            block(leftIndex, range.getStartA(), mergeIndex, range.getStartB(), baseIndex, range.getBaseStart(), NodeStatus.EQUAL, NodeStatus.EQUAL, NodeStatus.EQUAL, null);

            final int baseCount = range.getBaseEnd() - range.getBaseStart() + 1;
            final NodeStatus leftChange = change(range.getEndA() - range.getStartA() + 1, baseCount);
            final NodeStatus mergeChange = change(range.getEndB() - range.getStartB() + 1, baseCount);
            final NodeStatus leftStatus = range.isLeftChanged() ? leftChange : equalBase(mergeChange);
            final NodeStatus mergeStatus = range.isRightChanged() ? mergeChange : equalBase(leftChange);
            final NodeStatus parentStatus = range.isLeftChanged() && range.isRightChanged()
                    ? (sameLines(left, range.getStartA(), range.getEndA(), merge, range.getStartB(), range.getEndB()) ? leftChange : NodeStatus.CONFLICTED)
                    : range.isLeftChanged() ? leftChange : mergeChange;
            leftIndex = range.getEndA() + 1;
            mergeIndex = range.getEndB() + 1;
            baseIndex = range.getBaseEnd() + 1;
            block(range.getStartA(), leftIndex, range.getStartB(), mergeIndex, range.getBaseStart(), baseIndex, leftStatus, mergeStatus, parentStatus, range);
        }
        block(leftIndex, left.getLineTree().getLineCount(), mergeIndex, merge.getLineTree().getLineCount(), baseIndex, base.getLineTree().getLineCount(),
                NodeStatus.EQUAL, NodeStatus.EQUAL, NodeStatus.EQUAL, null);

        setInnerRanges(left, leftMap);
        setInnerRanges(merge, rightMap);
        setInnerRanges(base, leftMap);
        setInnerRanges(base, rightMap);
        if (finish != null) {
            finish.run();
        }
    }

    /**
     * Adds the block of the left lines leftFrom..leftTo (exclusive), the merge lines and the base
     * lines (the range a changed block stands for, null for an equal one); an equal block without
     * lines is left out.
     */
    private void block(int leftFrom, int leftTo, int mergeFrom, int mergeTo, int baseFrom, int baseTo, NodeStatus leftStatus, NodeStatus mergeStatus, NodeStatus parentStatus, DiffRange range) {
        if (parentStatus == NodeStatus.EQUAL && leftFrom >= leftTo && mergeFrom >= mergeTo && baseFrom >= baseTo) {
            return;
        }
        final ChildNode leftNode = new ChildNode(model.getLeftSelection(), leftStatus);
        final ChildNode mergeNode = new ChildNode(model.getMergeSelection(), mergeStatus);
        final ParentNode parent = new ParentNode(model.getRightSelection(), parentStatus);
        leftNode.setParent(parent);
        mergeNode.setParent(parent);
        parent.setChildren(leftNode, mergeNode);
        leftNode.setSpan(range);
        mergeNode.setSpan(range);
        assign(model.getLeftDiff(), leftFrom, leftTo, leftNode);
        assign(model.getMergeDiff(), mergeFrom, mergeTo, mergeNode);
        assign(model.getRightDiff(), baseFrom, baseTo, parent);
    }

    private static void assign(EditorDocument document, int from, int to, MergeItem node) {
        final LineTree tree = document.getLineTree();
        for (int i = from; i < to && i < tree.getLineCount(); i++) {
            final LineElement line = tree.getLine(i);
            if (line instanceof DiffLine) {
                ((DiffLine)line).setBlock(node);
                ((DiffLine)line).setEntries(null);
            }
        }
    }

    private static void setInnerRanges(EditorDocument document, Map map) {
        if (map == null) {
            return;
        }
        final LineTree tree = document.getLineTree();
        for (int i = 0; i < tree.getLineCount(); i++) {
            final LineElement line = tree.getLine(i);
            final List ranges = (List)map.get(line);
            if (ranges != null && line instanceof DiffLine) {
                ((DiffLine)line).setEntries(ranges);
            }
        }
    }

    /**
     * @return the change of a side with the given number of lines where the base has baseCount
     */
    private static NodeStatus change(int count, int baseCount) {
        return baseCount == 0 ? NodeStatus.ADDED : count == 0 ? NodeStatus.REMOVED : NodeStatus.CHANGED;
    }

    private static NodeStatus equalBase(NodeStatus change) {
        return change == NodeStatus.ADDED ? NodeStatus.ADDED_EQUAL_BASE
                : change == NodeStatus.REMOVED ? NodeStatus.REMOVED_EQUAL_BASE : NodeStatus.CHANGED_EQUAL_BASE;
    }

    private static boolean sameLines(EditorDocument first, int firstStart, int firstEnd, EditorDocument second, int secondStart, int secondEnd) {
        if (firstEnd - firstStart != secondEnd - secondStart) {
            return false;
        }
        for (int i = 0; i <= firstEnd - firstStart; i++) {
            if (!first.getLineTree().getLine(firstStart + i).getText().equals(second.getLineTree().getLine(secondStart + i).getText())) {
                return false;
            }
        }
        return true;
    }
}
