/*
 * Refreshes lock information for every working-copy root and, when the settings ask for it, for
 * the externals reachable from each root. The roots and externals are gathered into one set,
 * sorted with LocationComparator2 and resolved to repository URLs. For each one, the locks found
 * in the repository are applied to the matching working-copy entries, which are then reported to
 * the listener taken from workingCopy.getOptions().
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLock;

final class LockRefresher implements RefreshTask11 {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.refresh.remote");
  private final RefreshSettings options;

  public LockRefresher(RefreshSettings options) {
    this.options = options;
  }

  /**
   * Lock refresh keeps no queued state of its own, so it is always ready to run when dequeued.
   */
  public synchronized boolean prepare() {
    return true;
  }

  public void refresh(WorkingCopy workingCopy, ClientFactory clientFactory, StatusPanel statusPanel,
                      CancelFlag2 cancelFlag) throws SVNException {
    boolean scanExternals = options.isRemoteStateScanExternals();
    LOG.info("Refreshing locks for " + workingCopy.getRoots() + "(scanExternals=" + scanExternals + ")");
    // create a mega-set of NodeInfo for roots and for external nodes
    Set set = new HashSet();
    for (RootNode root : (Iterable<RootNode>)workingCopy.getNodes()) {
      set.add(root);
      if (scanExternals) {
        // add external nodes from every root
        set.addAll(TreeUtil.collectReachable(root, root));
      }
    }
    // sort roots and externals
    List list = new ArrayList(set);
    Collections.sort(list, new LocationComparator2());
    for (NodeInfo root : (List<NodeInfo>)list) {
      RepositoryLocation location;
      try {
        location = WorkingCopyUtils.getUrlOf(root.getLocation());
      } catch (SVNException e) {
        // A node whose URL cannot be read is skipped, and the remaining nodes are still refreshed.
        continue;
      }
      if (location == null) { // null is ok
        continue;
      }
      statusPanel.setPendingTooltip("Refreshing locks for " + PathFormatter2.INSTANCE.format(location));
      refreshLocks(root, location, root.getRoot(), clientFactory, workingCopy.getOptions());
    }
  }

  /**
   * Entries with no lock in the loaded map are left untouched, and repository paths that match no
   * working-copy entry are ignored.
   */
  static void refreshLocks(NodeInfo root, RepositoryLocation url, RootNode wcRoot, ClientFactory clientFactory,
                                   StatusListener2 nodeListener) throws SVNException {
    Map<RepositoryPath, SVNLock> locksMap = LockInfoLoader.loadLocks(clientFactory,
      LockInfoLoader.repositoryRootOf(clientFactory, url), url, root.getLocation());
    Set<ConflictEntry> affectedNodes = new HashSet<ConflictEntry>();
    for (RepositoryPath path : locksMap.keySet()) {
      ConflictEntry entry = TreeUtil.findPathNodeByKey(wcRoot, path);
      if (entry != null) {
        RemoteStateBuilder.applyLock(entry, locksMap.get(path));
        affectedNodes.add(entry);
      }
    }
    // The union means each entry is reported once, whether it came from the lock map or from the
    // second loadLocks call.
    Set<ConflictEntry> toUpdate = new HashSet<ConflictEntry>();
    toUpdate.addAll(affectedNodes);
    toUpdate.addAll(LockInfoLoader.loadLocks(wcRoot, root, affectedNodes));
    for (ConflictEntry node : toUpdate) {
      nodeListener.onNode(node);
    }
  }
}
