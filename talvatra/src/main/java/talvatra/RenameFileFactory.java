/*
 * Creates a RenameFileDialog for a parent window, so RenameActionProvider can have the dialog
 * built through EdtChecks.callOnEdt.
 */
package talvatra;

class RenameFileFactory implements Factory<RenameFileDialog> {

    final ValueSource parent;
    final RenameActionProvider actionProvider;

    RenameFileFactory(RenameActionProvider actionProvider, ValueSource parent) {
        this.actionProvider = actionProvider;
        this.parent = parent;
    }

    public RenameFileDialog create() {
        return new RenameFileDialog(this.parent);
    }
}
