/*
 * Action that selects every row in the view's table whose working status counts as committable,
 * then focuses the table. It exists only when repository information is available and is enabled
 * while a project is open.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectCommittableFilesAction extends ContextualAction {

    private final ProjectProvider fileSelection;
    private final BrowserViews view;
    /**
     * The committable set is the kinds returned by CommitExecutor.selectAffectedKinds(true) minus
     * the unchanged status, computed once for each action instance.
     */
    private final Set committableStatuses = NodeStatus3.difference(CommitExecutor.selectAffectedKinds(true), NodeStatus3.unchanged);

    @Nullable
    public static SelectCommittableFilesAction create(
            final ActionContext actionContext, final Context context, final BrowserViews view, final ProjectProvider projectProvider) {
        if (!context.getRepositoryInfo().isAvailable()) {
            return null;
        }
        return new SelectCommittableFilesAction(actionContext, view, projectProvider);
    }

    private SelectCommittableFilesAction(final ActionContext actionContext, final BrowserViews view, final ProjectProvider projectProvider) {
        super(actionContext);
        this.view = Preconditions.checkNotNull(view);
        this.fileSelection = Preconditions.checkNotNull(projectProvider);
        actionContext.register(this);
    }

    protected boolean isEnabled(@NotNull final ActionContext actionContext) {
        return fileSelection.getProject() != null;
    }

    protected void selectCommittable(@NotNull final ActionContext actionContext) {
        List rows = new ArrayList();
        // Rows are read from the view model in order, and the kept rows keep that order in the
        // list passed to the selection helper.
        for (final ConflictEntry entry : (List<ConflictEntry>) view.getModel().getRows()) {
            if (committableStatuses.contains(entry.getWorkingStatus())) {
                rows.add(entry);
            }
        }

        final TreeComponent table = view.getTable();
        SelectionUtils.selectRows(table, rows);

        // Focus moves to the table after the selection is applied.
        table.requestFocusInWindow();
    }

    @Override
    protected void performAction(final Condition u) {
        selectCommittable((ActionContext) u);
    }

    @Override
    protected boolean isEnabled(final Condition u) {
        return isEnabled((ActionContext) u);
    }
}
