/*
 * Forwards each tree expansion to the panel's handleExpanded with the last component of the
 * expanded path as a TreeNode4; collapses are ignored.
 */
package talvatra;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class TreeExpansionHandler implements TreeExpansionListener {
    final FileTreePanel owner;

    TreeExpansionHandler(FileTreePanel owner) {
        this.owner = owner;
    }

    public void treeExpanded(TreeExpansionEvent event) {
        TreeNode4 path = (TreeNode4) event.getPath().getLastPathComponent();

        owner.handleExpanded(path);
    }

    public void treeCollapsed(TreeExpansionEvent event) {
    }
}
