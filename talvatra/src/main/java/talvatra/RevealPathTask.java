/*
 * Reveals one tree node in a view's tree through PathUtil.reveal; SelectionSyncListener2 queues it
 * on the event thread.
 */
package talvatra;

class RevealPathTask implements Runnable {
  final BrowserViews view;
  final TreeNode4 path;
  final SelectionSyncListener2 owner;

  RevealPathTask(SelectionSyncListener2 owner, BrowserViews view, TreeNode4 path) {
    this.owner = owner;
    this.view = view;
    this.path = path;
  }

  public void run() {
    PathUtil.reveal(view.getTree(), path);
  }
}
