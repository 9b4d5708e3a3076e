package talvatra;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Availability state computed from two flags: a suspended flag, exposed as isEnabled and
 * setEnabled, and an active flag. The state is available only when it is not suspended and is
 * active. Changes to active reach each registered child action before availability is recomputed,
 * and each mutator asserts it runs on the event dispatch thread. create is the entry point that
 * sets the initial availability.
 */
public class SuspendableState extends Base {
    public static SuspendableState create() {
        SuspendableState state = new SuspendableState();
        // The constructor does not compute availability, so create does it; the initial flags make
        // the state available.
        state.applyEnabled();
        return state;
    }

    private final List children = new LinkedList();
    private boolean suspended;
    private boolean active = true;
    /**
     * Nesting depth of beginBatch calls.
     */
    private int depth;

    protected SuspendableState() {
    }

    public final void beginBatch() {
        EdtChecks.assertEdt();
        ++depth;
    }

    public final void endBatch() {
        EdtChecks.assertEdt();
        Preconditions.checkState(depth > 0);
        // Only the outermost endBatch sets active. For example, begin, begin and end leave depth
        // at 1 with nothing changed, and the next end reaches 0. An endBatch without a matching
        // begin fails the check.
        if (--depth == 0) {
            setActive(true);
        }
    }

    /**
     * Availability is derived from suspended and active in applyEnabled, so it cannot be set
     * directly.
     */
    @Override
    public final void setAvailable(boolean value) {
        throw new UnsupportedOperationException();
    }

    /**
     * Under Base's names, "enabled" here means suspended: true holds the state unavailable.
     */
    public final boolean isEnabled() {
        return suspended;
    }

    public final void setEnabled(boolean value) {
        EdtChecks.assertEdt();
        if (suspended == value) return;
        suspended = value;
        applyEnabled();
    }

    public ValueSource wrap(ValueSource source) {
        return new EventThreadHandler(this, source);
    }

    public Action2 addChild(Action2 cmp) {
        Preconditions.checkNotNull(cmp);
        children.add(cmp);
        return cmp;
    }

    protected void applyEnabled() {
        // Calling super goes around the overridden setAvailable, which always throws.
        super.setAvailable(!suspended && active);
    }

    final void setActive(boolean active) {
        EdtChecks.assertEdt();
        if (this.active == active) return;
        this.active = active;
        // Children hear the new active value before availability changes.
        notifyChildren();
        applyEnabled();
    }

    private void notifyChildren() {
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            Action2 child = (Action2) iter.next();
            child.onActiveChanged(active);
        }
    }
}
