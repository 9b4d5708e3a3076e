/*
 * Base for checkbox actions that show and flip one boolean flag of the current project's file
 * filter; subclasses choose the flag through readState and writeState. toggle writes the inverted
 * selection, re-reads the flag as the new checked state, sets the view's root again and expands
 * the first project node. Both isEnabled and toggle read the project from the provider.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

abstract class FileStateToggleAction extends ContextualAction {
    protected final ProjectProvider fileState;
    private final BrowserViews view;

    /**
     * Without a project the action is disabled. Otherwise the current flag is written back
     * unchanged, which also reapplies any side effect of writeState, such as the view visibility
     * in the subdirectory toggle, and the checked state then mirrors the flag.
     */
    protected boolean isEnabled(@NotNull final ActionContext actionContext) {
        final Project3 project = fileState.getProject();
        if (project == null) {
            return false;
        }
        final FileFilter2 filter = project.getFileFilter();
        writeState(filter, view, readState(filter));
        setSelected(readState(filter));
        return true;
    }

    protected abstract boolean readState(FileFilter2 filter);

    protected abstract void writeState(FileFilter2 filter, BrowserViews fileTree, boolean selected);

    protected final void toggle(@NotNull final ActionContext actionContext) {
        final FileFilter2 filter = fileState.getProject().getFileFilter();
        writeState(filter, view, !isSelected());
        // The checked state is re-read from the filter rather than taken from the value just
        // written.
        setSelected(readState(filter));
        final TreeRoot root = (TreeRoot) view.getRootNode();
        view.setRoot(root);
        // The root node is set again before the first project node is looked up. next() throws if
        // the root has no project nodes, and the path is expanded only when the node is found in
        // the tree.
        final TreeNode4 node = Trees.findNode(view.getTree(), root.getProjectNodes().iterator().next());
        if (node != null) {
            view.getTree().expandPath(node.getPath());
        }
    }

    protected FileStateToggleAction(final ActionContext actionContext,
                                    final BrowserViews browserViews,
                                    final ProjectProvider projectProvider) {
        super(actionContext);
        setChecked(true);
        this.view = Preconditions.checkNotNull(browserViews);
        this.fileState = Preconditions.checkNotNull(projectProvider);
    }

    @Override
    protected boolean requiresRefresh() {
        return false;
    }

    @Override
    protected void performAction(final Condition u) {
        toggle((ActionContext) u);
    }

    @Override
    protected boolean isEnabled(final Condition u) {
        return isEnabled((ActionContext) u);
    }
}
