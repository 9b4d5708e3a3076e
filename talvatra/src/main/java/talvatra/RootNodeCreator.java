/*
 * Factory that adds a new WorkingCopyNode for a presenter to the status tree and starts it
 * loading. Before adding, it expands the root and collapses each existing node that no current
 * selection path runs through, so only the older nodes that are selected stay open. It then
 * expands the new node, scrolls to it, and raises the loading flag before startLoad.
 */
package talvatra;

import java.util.List;

import javax.swing.tree.TreePath;

final class RootNodeCreator implements Factory {
  final StatusTreeRoot tree;
  final TreeLogPresenter presenter;
  final NodeEventSink sink;
  final LoadingListener loadingListener;

  RootNodeCreator(StatusTreeRoot tree, TreeLogPresenter presenter, NodeEventSink sink, LoadingListener loadingListener) {
    this.tree = tree;
    this.presenter = presenter;
    this.sink = sink;
    this.loadingListener = loadingListener;
  }

  public WorkingCopyNode create() {
    BrowserTree browserTree = tree.getComponent().getTree();

    browserTree.expandPath(tree.getRootPath());
    TreePath[] selectionPaths = browserTree.getSelectionPaths();
    for (WorkingCopyNode node : (List<WorkingCopyNode>) tree.getNodes()) {
      // With no selection paths, every existing node collapses.
      if (selectionPaths == null || !TreeLogPresenter.containsAnyPath(node, selectionPaths)) {
        browserTree.collapsePath(node.getTreePath());
      }
    }

    WorkingCopyNode node = new WorkingCopyNode(presenter, sink);

    tree.addNode(node);
    node.expand();
    browserTree.scrollPathToVisible(node.getTreePath());

    loadingListener.setLoading(true);
    node.startLoad();

    return node;
  }
}
