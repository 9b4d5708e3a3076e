/*
 * Presents an optional CancelFlag2 and an optional OperationCallbacks as one flag; either part may
 * be null.
 */
package talvatra;

class CompositeFlag implements CancelFlag2 {
    final CancelFlag2 first;
    final OperationCallbacks second;
    final OperationWrapper owner;

    CompositeFlag(OperationWrapper owner, CancelFlag2 first, OperationCallbacks second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    public boolean isActive() {
        // Active if the first flag is active or the second reports cancelled; with both null the
        // result is false.
        return this.first != null && this.first.isActive() || this.second != null && this.second.isCancelled();
    }

    /**
     * Pushes the value to whichever parts are present, so setting it cancels or resets both
     * together.
     */
    public void setActive(boolean active) {
        if (this.first != null) {
            this.first.setActive(active);
        }

        if (this.second != null) {
            this.second.setCancelled(active);
        }

    }
}
