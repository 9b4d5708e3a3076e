/*
 * OperationListener that feeds operation events into one WorkingCopyNode of the status tree.
 * create builds the presenter, then creates and attaches its node on the event thread. Each result
 * or entry goes to the NodeEventSink with the node's entry and schedules a reload of the node.
 * Status messages share one field and reach the node through a throttled flusher, and a notice
 * finishes the node's load and clears the loading flag on the event thread.
 */
package talvatra;

import javax.swing.tree.TreePath;

final public class TreeLogPresenter implements OperationListener {
  private final NodeEventSink sink;
  final LoadingListener loadingListener;
  private final PendingPathFlusher flusher;
  WorkingCopyNode node;
  String pendingMessage;

  public static OperationListener create(StatusTreeRoot tree, NodeEventSink sink, LoadingListener loadingListener) {
    TreeLogPresenter presenter = new TreeLogPresenter(sink, loadingListener);
    // node stays null until this returns, so listener callbacks must not arrive before create
    // completes.
    presenter.node = (WorkingCopyNode) EdtChecks.callOnEdt(new RootNodeCreator(tree, presenter, sink, loadingListener));
    return presenter;
  }

  private TreeLogPresenter(NodeEventSink sink, LoadingListener loadingListener) {
    this.sink = sink;
    this.loadingListener = loadingListener;
    this.flusher = new PendingPathFlusher(this, 100, false);
  }

  public void onBegin(ResultEvent result) {
    sink.apply(node.getEntry(), result);
    node.scheduleLoad();
  }

  public void onEntry(ChangeAction3 action, LocationEntry2 entry, String text, MessageSeverity annexData) {
    sink.apply(node.getEntry(), action, entry, text, annexData);
    node.scheduleLoad();
  }

  public void onNotice(String message, boolean finished) {
    node.finishLoad(message, !finished);
    EdtChecks.runOnEdt(new ViewRefreshTask2(this));
  }

  public void onMessage(String annexData) {
    // Only the latest message is kept; an earlier one that has not been flushed is replaced.
    synchronized (this) {
      pendingMessage = annexData;
    }

    flusher.schedule();
  }

  /**
   * RootNodeCreator uses this to keep a node expanded while any selection path runs through it.
   */
  static boolean containsAnyPath(WorkingCopyNode node, TreePath[] treePaths) {
    for (TreePath path : treePaths) {
      if (isOnPath(node, path))
        return true;
    }
    return false;
  }

  /**
   * Walks from the last component of the path up through its parents, comparing by identity, so a
   * path that selects a child of the node also counts.
   */
  private static boolean isOnPath(WorkingCopyNode node, TreePath path) {
    if (path.getLastPathComponent() == node) {
      return true;
    }
    TreePath parentPath = path.getParentPath();
    return parentPath != null && isOnPath(node, parentPath);
  }
}
