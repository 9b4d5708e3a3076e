/*
 * Ends a burst of item events. It clears suppressNotify first so later events can schedule again,
 * then sends one change.
 */
package talvatra;

class SuppressResetTask implements Runnable {
    final EditableComboItemListener owner;

    SuppressResetTask(EditableComboItemListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.suppressNotify = false;
        owner.owner.notifyChange();
    }
}
