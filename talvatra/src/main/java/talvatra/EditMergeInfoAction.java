/*
 * Lets the user edit the svn:mergeinfo property of one selected directory. Each run overload takes
 * the single node from its selection and reads that property from the working copy through a
 * CommandJob. The read result goes to a MergeInfoPropertyListener, which shows the dialog and
 * writes the edited value back.
 */
package talvatra;

public final class EditMergeInfoAction extends FilteredAction {

    public EditMergeInfoAction(ActionContext context, Context context2) {
        super(context, context2);
        context.register(this);
    }

    @Override
    protected boolean accepts(ItemList items, TargetSet targets, ChangeSelection changes) {
        boolean itemsEnabled = items.hasSingleEntry() && items.isDirectory();
        boolean targetsEnabled = targets.isSingleDirectory(true);
        boolean changesEnabled = changes.isSingleDirectory(true);

        // A single directory in any one of the three selection kinds is enough to enable the
        // action.
        return itemsEnabled || targetsEnabled || changesEnabled;
    }

    @Override
    protected void run(ActionContext context, TargetSet targets) {
        showMergeInfoEditor(targets.getSingle());
    }

    @Override
    protected void run(ActionContext context, ItemList items) {
        ConflictEntry conflictEntry = items.getSingleEntry();
        // The item list must hold exactly one entry here, as accepts required.
        Preconditions.checkNotNull(conflictEntry);
        showMergeInfoEditor(conflictEntry);
    }

    @Override
    protected void run(ActionContext context, ChangeSelection changes) {
        showMergeInfoEditor(changes.getSingle());
    }

    private void showMergeInfoEditor(VersionedNode versionedNode) {
        // A new dialog and listener are made for each invocation, so no edit state carries over
        // between uses.
        final MergeInfoPropertyListener mergeInfoListener = new MergeInfoPropertyListener(new EditMergeInfoDialog(), context);
        PropertyReader propertyReader = PropertyReader.forWorkingCopy(versionedNode.getRepoPath(), "svn:mergeinfo", mergeInfoListener);
        CommandJob.run(context, propertyReader, Messages.get("Get Property"));
    }

}
