/*
 * After each location is updated, drops the cached state for it and its parent, then refreshes the
 * matching node in the working-copy tree if one exists. Depths IMMEDIATES and INFINITY reset
 * revisions and reload the subtree. They report a path change when a node there is modified, and
 * an update otherwise.
 */
package talvatra;

import java.util.Iterator;

public final class WorkingCopyUpdateTarget implements UpdateTarget {

  private final WorkingCopy wcContext;
  private final Long revision;

  /**
   * The tree Session is released in finally, even when a listener call throws.
   */
  private static void notifyEntry(NodeInfo node, ScanListener2 listener, SvnDepth2 depth) {
    Session tree = node.getRoot().getTree();
    try {
      if (depth == SvnDepth2.IMMEDIATES || depth == SvnDepth2.INFINITY) {
        if (updateSubtree(node, tree)) {
          listener.onPathChanged(node.getPath());
        }
        else {
          listener.onPathUpdated(node.getPath(), null);
        }
      }
      else {
        listener.onPathUpdated(node.getPath(), null);
      }
    }
    finally {
      tree.release();
    }
  }

  public WorkingCopyUpdateTarget(WorkingCopy wcContext, Long revision) {
    this.wcContext = wcContext;
    this.revision = revision;
  }

  public EventFilter createFilter() {
    // The filter is told whether the update targets HEAD, which a null revision means.
    return new WorkingCopyFilter(wcContext.getNodes(), revision == null);
  }

  public void apply(RepoPath location, ScanListener2 revisionListener, SvnDepth2 depth) {
    revisionListener.onPathRemoved(location, null);

    RepoPath parent = location.getParent(false);
    if (parent != null) {
      // Notify the parent as well
      revisionListener.onPathRemoved(parent, null);
    }

    NodeInfo entry = TreeUtil.findNodeInRoot(wcContext.getNodes(), location);
    if (entry != null) {
      // Update the node
      notifyEntry(entry, revisionListener, depth);
    }
  }

  /**
   * Resets all entries' revisions and reloads unloaded children. Returns true if any node in the
   * subtree is modified.
   */
  private static boolean updateSubtree(NodeInfo node, Session tree) {
    boolean changed = node.getStatus() == NodeKind2.modified;

    for (Iterator i = tree.getEntries(node).iterator(); i.hasNext();) {
      ConflictEntry entry = (ConflictEntry)i.next();
      entry.resetRevision();
    }

    for (Iterator i = tree.getChildren(node).iterator(); i.hasNext();) {
      NodeInfo child = (NodeInfo)i.next();
      // Unloaded children are reloaded before the recursion reads their entries and children.
      if (!child.isLoaded()) {
        child.reload();
      }

      changed |= updateSubtree(child, tree);
    }

    return changed;
  }
}
