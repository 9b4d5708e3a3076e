/*
 * A one-shot listener that reveals the node at a given repository path below the next chosen item,
 * then removes itself. install registers it twice, on the panel and on the panel's tree selection,
 * and detach undoes both. Selecting anything other than a working-copy root or a common root, a
 * later selection change once one was recorded, or the views being attached also detach it.
 */
package talvatra;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Reveals the node of the given path in the browser tree until the user changes the selection.
 */
public final class SelectionSyncListener2 implements TreeSelectionListener, BrowserViewListener {
    public static void install(final BrowserPanel panel, RepoPath repoPath) {
        SelectionSyncListener2 listener = new SelectionSyncListener2(repoPath, panel);
        panel.addListener(listener);
        panel.getViews().getTree().addTreeSelectionListener(listener);
    }

    private final BrowserPanel panel;
    private final RepoPath handler;
    private ProjectNode lastSelected;

    private SelectionSyncListener2(RepoPath repoPath, BrowserPanel panel) {
        handler = repoPath;
        this.panel = panel;

        TreeNode4 node = panel.getViews().getSelectedNode();
        // Records the selection present at install time, which decides whether the first selection
        // change detaches.
        lastSelected = node != null ? (ProjectNode) node.getValue() : null;
    }

    /**
     * Each early return leaves the listener attached, so a later chosen item can still trigger the
     * reveal.
     */
    public void onItemChosen(BrowserViews views) {
        if (handler == null) {
            return;
        }

        ProjectNode selection = (ProjectNode) views.getSelectedValue();
        if (selection == null) {
            return;
        }

        ProjectNode selectedNode = ProjectDirectory.findNode(selection, handler);
        if (selectedNode == null) {
            return;
        }

        TreeNode4 selectedTree = Trees.findTreeNode(views.getTree(), selectedNode);
        if (selectedTree == null) {
            return;
        }

        // Detaching before queuing the reveal means the listener is already gone when the reveal
        // runs, so selection events it causes are not handled here.
        detach();

        EdtChecks.runOnEdt(new RevealPathTask(this, views, selectedTree));
    }

    public void onCleared(BrowserViews views) {
    }

    public void valueChanged(TreeSelectionEvent e) {
        if (handler == null) {
            return;
        }

        ProjectNode selection = (ProjectNode) Trees.findSelectedNode(panel.getViews());
        if (selection == null) {
            return;
        }

        // Roots keep the listener attached so the reveal can still happen after the user picks a
        // root.
        if (selection instanceof ProjectDirectory) {
            NodeInfo selectionFile = ((ProjectDirectory) selection).getEntry();
            if (selectionFile != null) {
                if (selectionFile.getParent() == null) {
                    // a working copy root is selected
                    return;
                }
            }
        }

        if (selection instanceof CommonRootNode) {
            // a versioned root is selected
            return;
        }

        detach();
    }

    public void onAttached(BrowserViews views) {
        detach();
    }

    /**
     * Example: installed with nothing selected, the first change only records the node, and the
     * second change detaches.
     */
    public void onSelectionChanged(BrowserViews views) {
        if (lastSelected != null) {
            detach();
        }

        lastSelected = (ProjectNode) views.getSelectedValue();
    }

    private void detach() {
        panel.removeListener(this);
        panel.getViews().getTree().removeTreeSelectionListener(this);
    }
}
