/*
 * Toggle action bound to the file filter's unversioned-files view flag, which is used for both
 * reading and writing. It is constructed directly, without a repository check, and the base class
 * handles enabling and flipping.
 */
package talvatra;

public final class RemoteChangedFilesToggleAction extends FileStateToggleAction {

    public RemoteChangedFilesToggleAction(final ActionContext actionContext, final BrowserViews treeComponent, final ProjectProvider projectProvider) {
        super(actionContext, treeComponent, projectProvider);
        actionContext.register(this);
    }

    @Override
    protected void writeState(final FileFilter2 filter, final BrowserViews treeComponent, final boolean on_off) {
        filter.setViewUnversionedFiles(on_off);
    }

    @Override
    protected boolean readState(final FileFilter2 filter) {
        return filter.isViewUnversionedFiles();
    }
}
