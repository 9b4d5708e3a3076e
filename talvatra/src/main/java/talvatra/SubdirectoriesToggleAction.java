/*
 * Toggle action bound to the file filter's recursive view flag, constructed directly without a
 * repository check.
 */
package talvatra;

public final class SubdirectoriesToggleAction extends FileStateToggleAction {

    public SubdirectoriesToggleAction(final ActionContext actionContext, final BrowserViews view, final ProjectProvider projectProvider) {
        super(actionContext, view, projectProvider);
        actionContext.register(this);
    }

    @Override
    protected void writeState(final FileFilter2 filter, final BrowserViews treeComponent, final boolean on_off) {
        filter.setViewRecursive(on_off);
        // Writing also shows or hides the given view with the same value, so the write-back in the
        // base isEnabled keeps the view's visibility in step with the flag.
        treeComponent.setVisible(on_off);
    }

    @Override
    protected boolean readState(final FileFilter2 filter) {
        return filter.isViewRecursive();
    }
}
