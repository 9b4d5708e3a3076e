/*
 * Refreshes every node under the owner's repository status source, returning quietly when that
 * source has no root.
 */
package talvatra;

class PopupCleanup implements Runnable {
    final ProjectWindow owner;

    PopupCleanup(ProjectWindow controller) {
        owner = controller;
    }

    public void run() {
        TreeRoot root = (TreeRoot) owner.repositoryModel.getStatusSource().getNodes();
        if (root == null) {
            return;
        }
        root.refreshAll();
    }
}
