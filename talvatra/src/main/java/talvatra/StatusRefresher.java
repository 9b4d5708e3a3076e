/*
 * Reconciles cached directory indexes after a refresh pass has written new child statuses under
 * one revision. process() feeds each directory in scope to store(): the root alone, or its whole
 * subtree through StateQueue, and then its ancestors. store() drops children the pass did not
 * touch, flags modified and outdated directories, and collects paths into three sets. Introduced
 * directories get new OBSOLETE_SELF indexes before the notifier is finished; outdated paths are
 * then removed recursively and unversioned subtrees non-recursively.
 */
package talvatra;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.SVNStatusType;

final class StatusRefresher implements StateStore {

  private static final Logger2 LOG = LoggerFactory2.getLogger("statuscache.cache");

  private final StatusCache2 store;
  private final AbsolutePath root;
  private final boolean recursive;
  private final Revision refreshId;

  /**
   * Paths whose indexes are removed together with their subtrees: stale children in the refreshed
   * scope, files that still have an index, and orphaned indexes.
   */
  private final PathSet outdated;
  /**
   * Unversioned directories whose index is removed without recursion.
   */
  private final PathSet nonRecursive;
  /**
   * Versioned directories reported in this pass that have no index yet.
   */
  private final PathSet introduced;
  /**
   * Default SVN options, used only for the global ignore patterns in isChanged.
   */
  private final ISVNOptions options;

  public StatusRefresher(StatusCache2 store, AbsolutePath root, boolean recursive, Revision refreshId) {
    this.store = store;
    this.root = root;
    this.recursive = recursive;
    this.refreshId = refreshId;
    this.outdated = new PathSet();
    this.nonRecursive = new PathSet();
    this.introduced = new PathSet();
    this.options = new DefaultSVNOptions();
  }

  /**
   * Called once per visited directory with the exact indexes of its children. missingChildren
   * starts as every child index and loses each path that still has a status entry; the paths left
   * over are orphans scheduled for removal. A status whose lock info is before refreshId was not
   * reported by this pass.
   */
  public void store(DirectoryIndex savedState, Set inMemoryStates) {
    AbsolutePath path = savedState.getPath();
    boolean isModifiedParent = false;
    boolean hasOutdatedChildren = false;

    Revision maxTimestamp = null;
    long pseudoTimestamp = 0;
    PathMap stateMap = indexNodes(inMemoryStates);
    PathSet missingChildren = stateMap.toPathSet();
    Collection<NodeStatus2> children = savedState.getChildren();
    for (Iterator iterator = children.iterator(); iterator.hasNext();) {
      NodeStatus2 nodeStatus = (NodeStatus2) iterator.next();
      AbsolutePath childPath = nodeStatus.getPath();

      DirectoryIndex childState = (DirectoryIndex) stateMap.get(childPath);
      missingChildren.remove(childPath);

      maxTimestamp = Revision.max(maxTimestamp, nodeStatus.getLockInfo());
      if (childState != null) {
        // pseudoTimestamp sums the child index timestamps plus one each: two child indexes with
        // timestamps 0 and 4 give 1 + 5 = 6, and children without an index add nothing.
        pseudoTimestamp += childState.getTimestamp() + 1;
      }
      if (Revision.isBefore(nodeStatus.getLockInfo(), refreshId)) {
        // Inside the refreshed scope a stale child is dropped; for a recursive refresh that means
        // any directory within the root, otherwise only direct children of the root. Outside the
        // scope its old status still counts toward the flags.
        if (root.contains(path, true) && (recursive || root.getCaseKey().equals(childPath.getParent().getCaseKey()))) {
          outdated.add(childPath);
          savedState.removeChild(childPath);
        } else if (nodeStatus.getKind() == SVNNodeKind.DIR || nodeStatus.getStatus() != SVNStatusType.STATUS_NORMAL) {
          isModifiedParent |= isChanged(nodeStatus, childState, options);
          hasOutdatedChildren |= hasOutdatedState(childState);
        }
      } else {
        // A directory newly reported as versioned but lacking an index is introduced; a file that
        // still has an index is outdated.
        if (nodeStatus.getKind() == SVNNodeKind.DIR && !isUnversioned(nodeStatus)) {
          if (childState == null) introduced.add(childPath);
        }

        if (childState != null && nodeStatus.getKind() == SVNNodeKind.FILE) {
          outdated.add(childPath);
        }

        if (nodeStatus.getKind() == SVNNodeKind.DIR || nodeStatus.getStatus() != SVNStatusType.STATUS_NORMAL) {
          isModifiedParent |= isChanged(nodeStatus, childState, options);
          hasOutdatedChildren |= hasOutdatedState(childState);


        }
        // cached states below fully unversioned subtrees are dropped
        if (isUnversionedTree(nodeStatus, childPath, stateMap)) {
          nonRecursive.add(childPath);
        }
      }
    }
    // The recursive flag records that something below changed, which writeStatus reports as
    // MODIFIED, and the timestamp becomes the pseudo sum.
    savedState.updateIndexState(computeState(savedState.getLockInfo(), savedState.getIndexState(), inMemoryStates, hasOutdatedChildren, maxTimestamp), true, Revision.ZERO);
    savedState.setRecursive(isModifiedParent);
    savedState.setTimestamp(pseudoTimestamp);
    for (Iterator o = missingChildren.iterator(); o.hasNext();) {
      AbsolutePath orphanedChild = (AbsolutePath) o.next();
      LOG.warn("Orphan path '" + orphanedChild + "' will be deleted.");
      outdated.add(orphanedChild);
    }
  }

  /**
   * isUpToDate holds when there are no children or when the directory's lock info precedes the
   * newest child's. On a non-recursive refresh a NOT_YET_INDEXED directory stays so unless it has
   * child indexes and isUpToDate holds; OBSOLETE_SELF stays unless isUpToDate holds. Otherwise any
   * outdated child index gives OBSOLETE_CHILDREN, and the rest get UP_TO_DATE. Example: an
   * OBSOLETE_SELF directory with no children has a null maxTimestamp, so it becomes UP_TO_DATE.
   */
  private IndexState computeState(Revision lockInfo, IndexState indexState, Set inMemoryStates, boolean hasOutdatedChildren, Revision maxTimestamp) {
    boolean isUpToDate = maxTimestamp == null || Revision.isBefore(lockInfo, maxTimestamp);
    if (indexState == IndexState.NOT_YET_INDEXED && !recursive) {
      if (inMemoryStates.isEmpty()) return IndexState.NOT_YET_INDEXED;

      if (!isUpToDate) return IndexState.NOT_YET_INDEXED;
    }
    if (indexState == IndexState.OBSOLETE_SELF) {
      if (!isUpToDate) return IndexState.OBSOLETE_SELF;
    }
    if (hasOutdatedChildren) return IndexState.OBSOLETE_CHILDREN;
    return IndexState.UP_TO_DATE;
  }

  public synchronized void process() {
    StateNotifier notifier = store.newNotifier();
    try {
      if (!recursive) {
        visitNode(root, notifier, this);
      } else {
        StateQueue recursor = new StateQueue(this, notifier);
        notifier.browse(root.getCaseKeyPath(), recursor);
        recursor.flush();
      }
      AbsolutePath parent = root.getParent();
      // Ancestors are revisited bottom-up so that their flags are recomputed from the changed
      // children; the walk stops at the first ancestor without an index.
      while (parent != null) {
        if (!visitNode(parent, notifier, this)) break;
        parent = parent.getParent();
      }
      if (introduced.size() > 0) {
        LOG.debug("Introducing " + introduced + " new states.");
        for (Iterator iterator = introduced.iterator(); iterator.hasNext();) {
          AbsolutePath absolutePath = (AbsolutePath) iterator.next();
          store.getStates(absolutePath, true, notifier).updateIndexState(IndexState.OBSOLETE_SELF, false, Revision.ZERO);
        }
      }
    } finally {
      notifier.finish(false);
    }
    if (outdated.size() > 0) {
      LOG.debug("Removing " + outdated + " outdated states recursively.");
      store.removeStates(outdated, true);
    }
    if (nonRecursive.size() > 0) {
      LOG.debug("Removing " + nonRecursive + " outdated states non-recursively.");
      store.removeStates(nonRecursive, false);
    }
  }

  /**
   * Returns false when the path has no exact index, which ends the ancestor walk in process().
   */
  private static boolean visitNode(AbsolutePath path, StateNotifier notifier, StateStore stateStore) {
    DirectoryIndex savedState = notifier.findExact(path);
    if (savedState == null) return false;

    Set children = new HashSet();
    for (Iterator branchIterator = savedState.getChildren().iterator(); branchIterator.hasNext();) {
      NodeStatus2 nodeStatus = (NodeStatus2) branchIterator.next();
      DirectoryIndex childState = notifier.findExact(nodeStatus.getPath());
      if (childState != null) children.add(childState);
    }
    stateStore.store(savedState, children);
    return true;
  }

  private static boolean isChanged(NodeStatus2 nodeStatus, DirectoryIndex childState, ISVNOptions options) {
    SVNStatusType contentsStatus = nodeStatus.getStatus();
    SVNStatusType propertiesStatus = nodeStatus.getPropertyStatus();
    // Unversioned names that match the SVN global ignore patterns count as ignored, so they do not
    // mark the parent as modified.
    if (contentsStatus == SVNStatusType.STATUS_UNVERSIONED && DefaultSVNOptions.isIgnored(options, nodeStatus.getPath().getName())) {
      contentsStatus = SVNStatusType.STATUS_IGNORED;
      propertiesStatus = SVNStatusType.INAPPLICABLE;
    }
    if (isInteresting(contentsStatus) || isInteresting(propertiesStatus)) {
      return true;
    }
    // Otherwise a child directory whose index is flagged recursive passes the modification upward.
    return childState != null && childState.isRecursive();
  }

  private static boolean isInteresting(SVNStatusType type) {
    return !(type == null || type == SVNStatusType.STATUS_NONE || type == SVNStatusType.INAPPLICABLE || type == SVNStatusType.STATUS_NORMAL || type == SVNStatusType.STATUS_EXTERNAL || type == SVNStatusType.STATUS_IGNORED);
  }

  private static boolean hasOutdatedState(DirectoryIndex childState) {
    return childState != null && childState.getIndexState() != IndexState.UP_TO_DATE;
  }

  /**
   * True for an unversioned node that has an index listing only unversioned, ignored or NONE
   * children, including an index with no children at all.
   */
  private static boolean isUnversionedTree(NodeStatus2 nodeStatus, AbsolutePath path, PathMap stateMap) {
    if (!isUnversioned(nodeStatus)) return false;
    DirectoryIndex childState = (DirectoryIndex) stateMap.get(path);
    if (childState == null) return false;

    for (Iterator iterator = childState.getChildren().iterator(); iterator.hasNext();) {
      if (!isUnversioned((NodeStatus2) iterator.next())) return false;
    }
    return true;
  }

  private static PathMap indexNodes(Set nodeStatuses) {
    PathMap map = new PathMap();
    for (Iterator iterator = nodeStatuses.iterator(); iterator.hasNext();) {
      DirectoryIndex state = (DirectoryIndex) iterator.next();
      map.put(state.getPath(), state);
    }
    return map;
  }

  private static boolean isUnversioned(NodeStatus2 nodeStatus) {
    SVNStatusType status = nodeStatus.getStatus();
    return status == SVNStatusType.STATUS_UNVERSIONED || status == SVNStatusType.STATUS_IGNORED || status == SVNStatusType.STATUS_NONE;
  }
}
