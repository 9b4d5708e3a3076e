package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * The undo steps of a document: the ranges recorded until endCompound form one step, each range
 * an int[] of offset, length and 1 for an insertion or 0 for a removal.
 */
public final class UndoHandle {
    private final List steps = new ArrayList();
    private List current;

    public void recordInsertion(int offset, int length) {
        record(offset, length, 1);
    }

    public void recordRemoval(int offset, int length) {
        record(offset, length, 0);
    }

    /**
     * Starts a step that replaces the text range: its removal is recorded first.
     */
    public void begin(int offset, int length) {
        recordRemoval(offset, length);
    }

    public void end() {
        endCompound();
    }

    public void endCompound() {
        if (current != null) {
            steps.add(current);
            current = null;
        }
    }

    /**
     * @return the closed steps, oldest first
     */
    public List getSteps() {
        return steps;
    }

    private void record(int offset, int length, int insertion) {
        if (current == null) {
            current = new ArrayList();
        }
        current.add(new int[] {offset, length, insertion});
    }
}
