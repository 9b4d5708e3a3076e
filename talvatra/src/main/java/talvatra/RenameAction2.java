/*
 * Runs a rename from either a tree selection or an item list: it opens the matching rename dialog
 * and, when the user confirms, hands that dialog's task to CommandJob under a Rename title.
 */
package talvatra;

public final class RenameAction2 extends ConditionalAction {
    /**
     * Each dialog is created on first use and then reused for later renames, keeping the parent
     * window it was first built with.
     */
    private RenameDirectoryDialog renameDirectoryAction;
    private RenameFileDialog renameFileAction;

    public RenameAction2(ActionContext actionContext, Context context) {
        super(actionContext, context);
        actionContext.register(this);
    }

    /**
     * Enabled either for a single item from a repository whose status lies in
     * FileCopyOperation.acceptedKinds, or for a selection that isAddable accepts.
     */
    @Override
    protected boolean accepts(ItemList itemList, TargetSet selection) {
        boolean filesAccepted = itemList.isSingleRepo() && itemList.matches(FileCopyOperation.acceptedKinds);
        boolean selectionAccepted = AbstractCopyMoveHandler.isAddable(selection);
        return filesAccepted || selectionAccepted;
    }

    @Override
    protected void run(ActionContext actionContext, TargetSet selection) {
        ValueSource parent = this.context.getOutput();
        if (this.renameDirectoryAction == null) {
            this.renameDirectoryAction = new RenameDirectoryDialog(parent);
        }

        NodeInfo selectedNode = selection.getNode();
        // Only the selection's single node is renamed; setDirectory also fills the name field with
        // its current name.
        this.renameDirectoryAction.setDirectory(selectedNode.getPath());
        if (Dialogs.confirm(this.renameDirectoryAction, parent)) {
            CommandJob.run(this.context, this.renameDirectoryAction.getFormatterContext(), createRenameState());
        }
    }

    @Override
    protected void run(ActionContext actionContext, ItemList itemList) {
        ConflictEntry file = itemList.getFirstEntry();

        // A list that passed accepts is expected to hold an entry; a null first entry fails here
        // with NullPointerException rather than later.
        Preconditions.checkNotNull(file);

        ValueSource parent = this.context.getOutput();
        if (this.renameFileAction == null) {
            this.renameFileAction = new RenameFileDialog(parent);
        }

        this.renameFileAction.setFile(file.getLocation());
        if (Dialogs.confirm(this.renameFileAction, parent)) {
            CommandJob.run(this.context, this.renameFileAction.getFormatterContext(), createRenameState());
        }
    }

    private static CommandTitle createRenameState() {
        return Messages.title("Rename");
    }

}
