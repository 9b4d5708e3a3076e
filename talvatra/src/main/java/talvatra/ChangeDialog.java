/*
 * Action that opens a directory chooser seeded with the last chosen roots, or with the source
 * project's roots when none has been chosen since setSource, and on confirmation keeps the chosen
 * FileRootSet and shows its description in the field.
 */
package talvatra;

final class ChangeDialog extends Action2 {
    private final ReadOnlyField listener;
    private final boolean replaceExisting;
    private final ValueSource parent;
    private DirectoryChooserPage dialog;
    private Project3 source;
    private ClientProvider revision;
    private FileRootSet result;

    public ChangeDialog(ReadOnlyField listener, boolean replaceExisting, ValueSource parent) {
        this.listener = listener;
        this.replaceExisting = replaceExisting;
        this.parent = parent;
        this.setTitle(Messages2.getMessage("Change"));
    }

    @Override
    public void execute() {
        // The chooser page is built on the first run and reused afterwards.
        if (this.dialog == null) {
            this.dialog = new DirectoryChooserPage(this.replaceExisting, this.parent);
        }

        // setSource must have been called before the first run, because source is read whenever no
        // result exists yet.
        this.dialog.restoreSelection(this.result != null ? this.result : this.source.getRoots(), this.revision);
        if (!Dialogs.confirm(this.dialog, this.parent)) {
            return;
        }
        result = dialog.getFormatter();
        listener.setText(result.describe());
    }

    public void setSource(Project3 source, ClientProvider revision) {
        this.source = source;
        this.revision = revision;
        // Clearing result makes the next run start again from the new source's roots.
        result = null;
    }

    public FileRootSet getResult() {
        return result;
    }
}
