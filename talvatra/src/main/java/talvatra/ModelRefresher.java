/*
 * Reacts to browser view events for a project window's file tree. refreshTree does nothing without
 * a tree root; otherwise, for each project directory it enters that root node's session with an
 * empty set and the change-set map, exiting in finally even if enter throws, and then refreshes
 * the whole root. Update, delete and commit events only notify the tree model's children.
 */
package talvatra;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

class ModelRefresher implements ViewEventListener {
    final FileTreePanel model;
    final Context config;
    final ProjectTreeModel refresher;
    final ProjectWindow owner;

    ModelRefresher(ProjectWindow controller, FileTreePanel panel, Context context, ProjectTreeModel treeModel) {
        owner = controller;
        model = panel;
        config = context;
        refresher = treeModel;
    }

    public void refreshTree(BrowserViews views) {
        TreeRoot root = (TreeRoot) model.getTree().getTreeRoot();
        if (root == null) {
            return;
        }
        Map map = ChangeSetModel.mapOrEmpty(config.getChangeSetModel());
        for (ProjectDirectory directory : (List<ProjectDirectory>) root.getProjectNodes()) {
            RootNode rootNode = (RootNode) directory.getEntry();
            Session lock = rootNode.getTree();
            try {
                lock.enter(rootNode, new HashSet(), map);
            } finally {
                lock.exit();
            }
        }
        root.refreshAll();
    }

    public void onUpdate(BrowserViews views) {
        refresher.notifyChildren();
    }

    public void onDelete(BrowserViews views) {
        refresher.notifyChildren();
    }

    public void onCommit(BrowserViews views) {
        refresher.notifyChildren();
    }
}
