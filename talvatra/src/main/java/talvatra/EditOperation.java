/*
 * Replays and reverts one recorded text edit, stored as a list of Operation steps over an offset
 * and length. It also folds consecutive edits into one. apply runs the steps in order and undo
 * runs them in reverse, each inside an undo-handle compound that finally always closes. mergeWith
 * is called on the later edit with the earlier one as other, and moves the steps into other when
 * the two ranges touch. apply returns true when merged skipped caret placement, and undo returns
 * true when cancelled skipped it.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class EditOperation {
    private final List operations;
    private final boolean insertion;
    private final TextEditor textArea;
    private int offset;
    private int length;
    private boolean merged;
    private boolean cancelled;

    public EditOperation(TextEditor textArea, EditRange range, boolean insertion) {
        this.textArea = textArea;
        // The range's steps are copied into a new list, so merging can remove and append steps
        // without changing the range.
        this.operations = new ArrayList(range.getOperations());
        this.insertion = insertion;
        offset = range.getOffset();
        length = range.getLength();
    }

    public boolean apply(LineTree model) {
        UndoHandle undo = textArea.getEditorDocument().getUndoHandle();
        // The recorded kind follows the edit; undo records the opposite kind over the same range.
        if (insertion) undo.recordInsertion(offset, length);
        else undo.recordRemoval(offset, length);
        try {
            for (Iterator iter = operations.iterator(); iter.hasNext();) {
                Operation operation = (Operation) iter.next();
                operation.apply(model);
            }
        } finally {
            // Closing in finally keeps the compound balanced even if a step throws.
            undo.endCompound();
        }
        if (merged) return true;
        // For example, an insertion at offset 10 with length 3 leaves the caret at 13, and a
        // removal leaves it at 10.
        if (insertion) textArea.setCaretPosition(offset + length);
        else textArea.setCaretPosition(offset);
        return false;
    }

    public boolean undo(LineTree model) {
        UndoHandle undo = textArea.getEditorDocument().getUndoHandle();
        if (insertion) undo.recordRemoval(offset, length);
        else undo.recordInsertion(offset, length);
        try {
            // Steps are undone last-first, so each one sees the model as it was right after it
            // ran.
            for (int i = operations.size() - 1; i >= 0; --i)
                ((Operation) operations.get(i)).undo(model);
        } finally {
            undo.endCompound();
        }
        if (cancelled) return true;
        if (insertion) textArea.setCaretPosition(offset);
        else textArea.select(offset, offset + length);
        return false;
    }

    public boolean mergeWith(EditOperation other) {
        if (other.cancelled) return false;
        if (other.insertion && insertion) {
            if (other.hasAdjacentOverlap() || hasAdjacentOverlap())
                return false;
            // Both are insertions, and this one must start where other ends. For example, other at
            // 5 with length 3 ends at 8, so this must start at 8.
            if (other.offset + other.length != offset)
                return false;
            if (!mergeOperations(other))
                return false;
            other.operations.addAll(operations);
            other.length += length;
            return true;
        }
        if (other.insertion || insertion) {
            // Only the mix of an earlier removal and a later insertion at the same offset goes on.
            // After the steps merge, this edit is flagged so that neither apply nor undo moves the
            // caret, and false is returned.
            if (other.insertion || !insertion)
                return false;
            if (other.hasAdjacentOverlap())
                return false;
            if (other.offset != offset)
                return false;
            if (!mergeOperations(other))
                return false;
            cancelled = true;
            merged = true;
            return false;
        }
        if (other.hasAdjacentOverlap() || hasAdjacentOverlap())
            return false;
        if (length == 0)
            return false;
        // caretRemoval covers a second delete at the same offset. leftRemoval covers a removal
        // just before other, for example this at 7 with length 1 and other at 8, after which
        // other's offset becomes 7.
        boolean caretRemoval = other.offset == offset;
        boolean leftRemoval = other.offset == offset + length;
        if (!caretRemoval && !leftRemoval) return false;
        // Because length is non-zero here, both flags cannot hold at once.
        Preconditions.checkState(caretRemoval != leftRemoval);
        if (!mergeOperations(other))
            return false;
        other.operations.addAll(operations);
        if (leftRemoval) {
            Preconditions.checkState(other.offset >= length);
            other.offset = offset;
        }
        other.length += length;
        return true;
    }

    private boolean mergeOperations(EditOperation other) {
        boolean result = false;
        // Each pass pairs other's last step with this edit's first step and drops both when they
        // merge. Each list keeps at least one step, and the result is true only if at least one
        // pair merged.
        while (other.operations.size() > 1 && operations.size() > 1) {
            Operation lastOp = (Operation) CollectionUtil.last(other.operations);
            Operation firstOp = (Operation) CollectionUtil.first(operations);
            if (!firstOp.mergeWith(lastOp)) break;
            CollectionUtil.removeLast(other.operations);
            CollectionUtil.removeFirst(operations);
            result = true;
        }
        return result;
    }

    /**
     * Checks each consecutive pair of steps for overlap; an empty or single-step list gives false.
     */
    private boolean hasAdjacentOverlap() {
        Operation prev = null;
        for (Iterator iter = operations.iterator(); iter.hasNext();) {
            Operation op = (Operation) iter.next();
            if (prev != null) {
                if (op.overlapsWith(prev)) return true;
            }
            prev = op;
        }
        return false;
    }
}
