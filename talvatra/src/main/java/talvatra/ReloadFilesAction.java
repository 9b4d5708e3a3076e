/*
 * Action that opens a column chooser for the file table and, if the user confirms, reloads file
 * status recursively when needed. It is enabled only while a project is open. After confirmation,
 * a recursive choice unregisters the current column setup, and a reload runs unless the working
 * copy's status source already covers every selected node.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ReloadFilesAction extends ContextualAction {
    private final RefreshThread fileRefresher;
    private final ProjectDefaultsManager context;
    private final FileTreePanel node;
    private final Context statusProvider;
    private final ProjectProvider selectionState;

    public ReloadFilesAction(final ActionContext actionContext, final FileTreePanel node, final RefreshThread fileRefresher, final ProjectDefaultsManager context, final Context statusProvider, final ProjectProvider selectionState) {
        super(actionContext);
        this.node = node;
        this.fileRefresher = Preconditions.checkNotNull(fileRefresher);
        this.context = Preconditions.checkNotNull(context);
        this.statusProvider = statusProvider;
        this.selectionState = selectionState;
        actionContext.register(this);
    }

    protected boolean isEnabled(@NotNull final ActionContext actionContext) {
        return this.selectionState.getProject() != null;
    }

    protected void performReload(@NotNull final ActionContext actionContext) {
        if (this.selectionState.getProject() == null) {
            return;
        }

        final ColumnSetup columns = this.node.getActions();
        final ColumnTarget target = this.context.getDefaults().getUiSettings().getColumns();

        // The chooser edits the column table against the target taken from the UI defaults and
        // shows the note about columns that slow scanning. Cancelling returns before any
        // unregistering or reload.
        final ColumnChooser columnChooser = new ColumnChooser(columns.getTable(), true, FileFilterTexts.getColumnsNote(), target);
        if (!Dialogs.confirm(columnChooser, this.statusProvider.getValueSource())) {
            return;
        }

        if (columnChooser.isRecursive()) {
            columns.unregister();
        }

        reloadIfNeeded(this.node, this.fileRefresher);
    }

    private void reloadIfNeeded(final FileTreePanel panel, final RefreshThread refresher) {
        final Entries entries = this.statusProvider.getWorkingCopy().getStatusSource();
        // A missing status source always triggers a reload. Otherwise a reload happens only when
        // some selected node is missing; for example, three selected nodes with one absent from
        // the entries cause reloadRecursive.
        if (entries == null || !entries.containsAll(panel.getSelectedNodes())) {
            refresher.reloadRecursive();
        }
    }

    @Override
    protected void performAction(Condition u) {
        performReload((ActionContext) u);
    }

    @Override
    protected boolean isEnabled(Condition u) {
        return isEnabled((ActionContext) u);
    }
}
