package talvatra;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

/**
 * Narrows the scanned items to paths inside scanned subtrees of the working copy, then hands them
 * to an SvnStatusScanner2.
 */
public final class TreeStatusScanner implements StatusScanner2 {
  private final WorkingCopy repository;
  private final StatusScanner2 delegate;

  /**
   * Opens a session on the root's tree and always closes it, even if the walk throws.
   */
  public static void collectNodes(Set dirty, Set clean, NodeInfo node) {
    Session session = node.getRoot().getTree();
    try {
      collectNode(dirty, clean, node, session);
    } finally {
      session.close();
    }
  }

  public TreeStatusScanner(WorkingCopy repository, ClientFactory clientFactory, ValueSource valueSource, StatusCacheManager cacheManager) {
    this.repository = repository;
    delegate = new SvnStatusScanner2(clientFactory, valueSource, cacheManager);
  }

  public void scan(ChangeSet2 items, PathProvider pathProvider, ISVNEventHandler handler, MessageHandler messageHandler, boolean recurse, CacheProvider cacheProvider, PropertiesListener propertiesListener) {
    ChangeSet2 filtered = applyRepositoryFilter(items, repository);
    delegate.scan(filtered, pathProvider, handler, messageHandler, recurse, cacheProvider, propertiesListener);
  }

  // Returns true when the whole scanned subtree below the node is clean.
  private static boolean collectNode(Set dirty, Set clean, NodeInfo node, Session session) {
    NodeKind2 status = node.getStatus();
    // Unscanned, ignored, nested-root and missing nodes are not descended and count as not clean,
    // so any scanned parent above them becomes dirty.
    if (node.isScanned() && status != NodeKind2.IGNORED && status != NodeKind2.NESTED_ROOT && status != NodeKind2.MISSING) {
      boolean allClean = true;
      for (NodeInfo child : (List<NodeInfo>) session.childNodes(node)) {
        // The non-short-circuit &= makes sure every child is visited even after one is dirty.
        allClean &= collectNode(dirty, clean, child, session);
      }
      if (allClean) {
        clean.add(node.getLocation());
      } else {
        dirty.add(node.getLocation());
      }
      return allClean;
    }
    return false;
  }

  private static ChangeSet2 applyRepositoryFilter(ChangeSet2 items, WorkingCopy workingCopy) {
    // With no working copy changes the items pass through unfiltered.
    if (!workingCopy.hasChanges()) {
      return items;
    }
    Set dirty = new HashSet();
    Set clean = new HashSet();
    ChangeSet2 filtered = new ChangeSet2();
    for (RootNode root : (Iterable<RootNode>) workingCopy.getNodes()) {
      // The dirty and clean sets are never cleared, so each root's pass also sees the paths of
      // earlier roots.
      collectNodes(dirty, clean, root);
      for (ScanItem item : (List<ScanItem>) items.getItems()) {
        RepoPath path = item.getPath();
        // Items under no scanned node are left out of the filtered set.
        if (!dirty.contains(path) && !clean.contains(path)) {
          continue;
        }
        if (!item.isDirectory()) {
          if (item.isHidden()) {
            filtered.onPathChanged(path);
            continue;
          }
          filtered.onPathRemoved(path, Boolean.TRUE);
          continue;
        }
        if (clean.contains(path)) {
          filtered.onPathUpdated(path, Boolean.TRUE);
          continue;
        }
        // A dirty directory reports each dirty descendant as removed and each clean one as
        // updated.
        for (RepoPath descendant : (List<RepoPath>) RepoPaths.filterDescendants(item.getPath(), dirty)) {
          filtered.onPathRemoved(descendant, Boolean.TRUE);
        }
        for (RepoPath descendant : (List<RepoPath>) RepoPaths.filterDescendants(item.getPath(), clean)) {
          filtered.onPathUpdated(descendant, Boolean.TRUE);
        }
      }
    }
    return filtered;
  }
}
