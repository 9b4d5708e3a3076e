/*
 * Creates a new UnlockOptionsPanel on each call, for UnlockAction to build on the event thread.
 */
package talvatra;

class UnlockDialogFactory implements Factory {
    final UnlockAction action;

    UnlockDialogFactory(final UnlockAction action) {
        this.action = action;
    }

    public UnlockOptionsPanel create() {
        return new UnlockOptionsPanel();
    }
}
