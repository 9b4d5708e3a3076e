/*
 * Toggle action bound to the file filter's remote-changed view flag. Reading and writing both use
 * that flag, and the base class handles enabling and flipping. It is created only when repository
 * information is available.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public final class IgnoredFilesToggleAction extends FileStateToggleAction {

    /**
     * Returns null when repository information is unavailable, so callers must handle a missing
     * action.
     */
    @Nullable
    public static IgnoredFilesToggleAction create(
            final ActionContext actionContext,
            final Context context, final BrowserViews fileTree, final ProjectProvider projectProvider) {
        if (!context.getRepositoryInfo().isAvailable()) {
            return null;
        }
        return new IgnoredFilesToggleAction(actionContext, fileTree, projectProvider);
    }

    private IgnoredFilesToggleAction(final ActionContext actionContext,
                                     final BrowserViews view,
                                     final ProjectProvider projectProvider) {
        super(actionContext, view, projectProvider);
        actionContext.register(this);
    }

    @Override
    protected void writeState(final FileFilter2 filter, final BrowserViews treeComponent, final boolean on_off) {
        filter.setViewRemoteChanged(on_off);
    }

    @Override
    protected boolean readState(final FileFilter2 filter) {
        return filter.isViewRemoteChanged();
    }
}
