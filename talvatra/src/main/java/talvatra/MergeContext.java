/*
 * Abstract base for merge tasks that also act as dry-merge callbacks, holding a mutable merge
 * target that starts as null.
 */
package talvatra;

public abstract class MergeContext implements CommandTask, DryMergeCallback {
    private MergeTarget target;

    protected MergeContext() {
    }

    public MergeTarget getTarget() {
        return this.target;
    }

    public void setTarget(MergeTarget target) {
        this.target = target;
    }
}
