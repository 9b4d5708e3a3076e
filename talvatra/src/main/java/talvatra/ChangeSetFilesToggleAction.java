/*
 * Toggles whether the file view shows files assigned to a change set, reading and writing that
 * flag on the project's file filter through the shared toggle base. Instances exist only when
 * repository information is available. The enable check also forces the toggle to appear selected
 * but disabled when the context node is a virtual node.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangeSetFilesToggleAction extends FileStateToggleAction {

    /**
     * Returns null instead of an action when repository information is unavailable, so callers
     * must check the result before using it.
     */
    @Nullable
    public static ChangeSetFilesToggleAction create(
            final ActionContext actionContext, final Context context, final BrowserViews view, final ProjectProvider projectProvider) {
        if (!context.getRepositoryInfo().isAvailable()) {
            return null;
        }
        return new ChangeSetFilesToggleAction(actionContext, view, projectProvider);
    }

    private ChangeSetFilesToggleAction(final ActionContext actionContext, final BrowserViews view, final ProjectProvider projectProvider) {
        super(actionContext, view, projectProvider);
        // Registration happens after the base constructor has stored the view and provider, so the
        // action is fully set up when the context receives it.
        actionContext.register(this);
    }

    @Override
    protected boolean readState(final FileFilter2 filter) {
        return filter.isViewAssignedToChangeSet();
    }

    @Override
    protected void writeState(final FileFilter2 filter, final BrowserViews treeComponent, final boolean on_off) {
        filter.setViewAssignedToChangeSet(on_off);
    }

    @Override
    protected boolean isEnabled(@NotNull final ActionContext actionContext) {
        if (!super.isEnabled(actionContext)) {
            return false;
        }

        final FileFilter2 filter = this.fileState.getProject().getFileFilter();
        // The base check runs first: it returns false without a project and otherwise writes the
        // filter's current value back. For a virtual node the action shows as selected and
        // disabled, and the filter flag itself is left as it was.
        if (actionContext.getNode(true) instanceof VirtualNode) {
            setSelected(true);
            return false;
        }
        setSelected(readState(filter));
        return true;
    }

    @Override
    protected boolean isEnabled(final Condition u) {
        return isEnabled((ActionContext) u);
    }

}
