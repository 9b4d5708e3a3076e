/*
 * Toggle action bound to the file filter's ignored-files view flag, which is used for both reading
 * and writing. Enabling, flipping and the tree refresh come from the base class, and the action is
 * constructed without a repository check.
 */
package talvatra;

public final class UnversionedFilesToggleAction extends FileStateToggleAction {

    public UnversionedFilesToggleAction(final ActionContext actionContext, final BrowserViews treeComponent, final ProjectProvider projectProvider) {
        super(actionContext, treeComponent, projectProvider);
        actionContext.register(this);
    }

    @Override
    protected void writeState(final FileFilter2 filter, final BrowserViews treeComponent, final boolean on_off) {
        filter.setViewIgnoredFiles(on_off);
    }

    @Override
    protected boolean readState(final FileFilter2 filter) {
        return filter.isViewIgnoredFiles();
    }
}
