/*
 * Creates a RenameDirectoryDialog for a parent window, so RenameActionProvider can have the dialog
 * built through EdtChecks.callOnEdt.
 */
package talvatra;

class RenameDirectoryFactory implements Factory<RenameDirectoryDialog> {

    final ValueSource parent;
    final RenameActionProvider provider;

    RenameDirectoryFactory(RenameActionProvider provider, ValueSource parent) {
        this.provider = provider;
        this.parent = parent;
    }

    public RenameDirectoryDialog create() {
        return new RenameDirectoryDialog(this.parent);
    }
}
