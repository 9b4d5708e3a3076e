package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

/**
 * Watches the events of an update of the project's working copies. When the update goes to HEAD,
 * each item it reports (updated, added, deleted, replaced or already up to date) holds the newest
 * changes of the repository, so its remote state (the "remote changed" mark) is cleared.
 */
final class WorkingCopyFilter implements EventFilter {
  private final NodeList roots;
  private final boolean toHead;

  WorkingCopyFilter(NodeList roots, boolean toHead) {
    this.roots = roots;
    this.toHead = toHead;
  }

  public void handleEvent(SVNEvent event, double progress) {
    final File file = event.getFile();
    if (!toHead || file == null || !isUpdateOf(event.getAction())) {
      return;
    }
    final RootNode root = roots.findByPath(file);
    if (root == null) {
      return;
    }
    final RepoPath path = RepoPath.of(root.getLocation(), FileUtils.relativePath(root.getLocation().getFile(), file));
    final Session tree = root.getTree();
    try {
      final VersionedNode node = TreeUtil.findNodeOrPath(root, path, null);
      if (node != null) {
        node.setRemoteStatus(null);
      }
    }
    finally {
      tree.release();
    }
  }

  private static boolean isUpdateOf(SVNEventAction action) {
    return action == SVNEventAction.UPDATE_UPDATE || action == SVNEventAction.UPDATE_ADD || action == SVNEventAction.UPDATE_DELETE
           || action == SVNEventAction.UPDATE_REPLACE || action == SVNEventAction.UPDATE_NONE;
  }
}
