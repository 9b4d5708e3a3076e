/*
 * Builds and updates a working-copy tree of directory nodes and files from SVNKit status results
 * and reports changed nodes to a listener. Directory statuses arrive through the putStatus
 * overload with a base flag and are flushed to the listener at once. File statuses arrive through
 * the other overload and are reconciled per directory once statuses for another directory begin.
 * refresh must end each pass: it reconciles the last directory, removes entries present at
 * construction (knownUrls) but not reported this pass (seenUrls), and flushes all queued nodes.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc.SVNConflictVersion;
import org.tmatesoft.svn.core.internal.wc.SVNFileType;
import org.tmatesoft.svn.core.internal.wc.SVNTreeConflictUtil;
import org.tmatesoft.svn.core.internal.wc.admin.SVNEntry;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.SVNTreeConflictDescription;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

/**
 * Cache implementation that builds a working tree structure with nodes and files from status results and
 * notifies the listener about changed nodes.
 */
final class LocalTreeUpdater implements StatusCache5 {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.file.localtree");

  private final NodeList workingCopies;
  private final StatusListener2 changeListener;
  private final boolean forceRefresh;

  private final ChangeSetModel entryCache;
  private final CancelFlag2 rootLocator;
  private final Entries listProvider;
  private final Finishable2 resource;

  private final Map changelistMap;
  private final Set addedFiles;

  private final NodeResolver nodeLookup;

  /**
   * Nodes changed since the last flush, filled by both putStatus methods and by refresh.
   * flush(Set) empties it once the listener has been told.
   */
  private final Set pendingNodes;
  /**
   * Nodes whose directory status reported a lock. Nothing in this class removes entries, so the
   * set covers every pass made with this instance.
   */
  private final Set lockedNodes;
  /**
   * Paths of directories reported with the base flag, plus scan-item paths that refresh resolved.
   * refresh prunes stale children and files only under these paths.
   */
  private final Set visitedPaths;
  /**
   * Entry keys of every node and file reported during this pass. A key already present marks a
   * repeated status for the same node.
   */
  private final Set seenUrls;
  /**
   * Entry keys of non-ignored nodes and non-repository-only files present in the trees at
   * construction. Only entries in this set and absent from seenUrls are removed as stale.
   */
  private final Set knownUrls;
  /**
   * Paths that have already had one obstructed status handled.
   */
  private final Set obstructedPaths;

  /**
   * Directory of the most recent file status. Its files are reconciled when a file from another
   * directory arrives, and again in refresh.
   */
  private NodeInfo lastParent;

  /**
   * Applies one status to a directory node in one of three exclusive ways. When checkURLChange is
   * true (the node was already reported this pass) and a switched or replaced node is no longer
   * switched, it becomes REPLACED. When either the old or the new kind is a tree conflict, it
   * becomes TREE_CONFLICT. Both cases set file info and drop all children, and REPLACED also takes
   * the status URL as location. Otherwise kind, depth and tree conflict are updated, plus
   * location, revisions, entry info and deleted child entries.
   */
  public static void updateNode(NodeInfo node, SVNStatusEx status, boolean seen, boolean checkURLChange, Session tree, boolean overridePersisted) {
    NodeKind2 previousKind = node.getKind();
    NodeKind2 statusKind = skipKind(node, status);
    // With overridePersisted, a status that yields NONE or UNKNOWN does not overwrite the stored
    // kind. For example, a SWITCHED node stays SWITCHED.
    if (overridePersisted && (statusKind == NodeKind2.NONE || statusKind == NodeKind2.UNKNOWN)) {
      statusKind = previousKind;
    }

    if (checkURLChange && (previousKind == NodeKind2.SWITCHED || previousKind == NodeKind2.REPLACED) && statusKind != NodeKind2.SWITCHED) {
      node.setStatus(NodeKind2.REPLACED, true, null);
      SVNURL url = status.getURL();
      node.setLocation(url != null ? RepositoryLocation.of(url) : null, null, status.isSwitched());
      setFileInfo(node, status, overridePersisted);
      removeChildren(node, tree);
      return;
    }

    if (checkURLChange && (previousKind == NodeKind2.TREE_CONFLICT || statusKind == NodeKind2.TREE_CONFLICT)) {
      node.setStatus(NodeKind2.TREE_CONFLICT, true, null);
      setFileInfo(node, status, overridePersisted);
      removeChildren(node, tree);
      return;
    }

    // never clear conflict status or if status is set to conflict now
    seen = seen || node.isScanned() || node.hasConflict() || statusKind == NodeKind2.CONFLICTED || statusKind == NodeKind2.TREE_CONFLICT;

    // seen comes from the base flag or an earlier scan of the node, so a directory that a parent's
    // walk reports keeps the files and child directories its own scan found.
    if (statusKind == NodeKind2.TREE_CONFLICT || statusKind == NodeKind2.CONFLICTED || !seen) {
      // drop children of conflicted or not yet seen nodes
      removeChildren(node, tree);
    }

    node.setStatus(statusKind, seen, SvnDepth2.fromDepth(status.getDepth()));
    // Replaces any earlier tree conflict; a status without one clears it to null.
    node.setTreeConflict(toTreeConflict(status));

    SVNURL url = status.getURL();
    RepositoryLocation location = url != null ? RepositoryLocation.of(url) : null;

    // A repeated status without a URL leaves location, revisions, entry info and child entries as
    // they were. A first status always runs this block, even with a null URL.
    if (location != null || !checkURLChange) {
      // On a repeated status an external node counts as switched, whatever the status says.
      boolean switched = (checkURLChange && node.isExternal()) | status.isSwitched();
      // True for a repeated status of a node that has a tree conflict, or for any status that
      // carries an external URL or an external contents status.
      boolean overriddenURLChange = (checkURLChange && node.hasTreeConflict()) |
              (status.getExternalURL() != null || status.getContentsStatus() == SVNStatusType.STATUS_EXTERNAL);
      // First status: an external revision only for externals, else null. Repeated status: the
      // external revision the first one stored is kept.
      Long externalRevision = !checkURLChange ? (overriddenURLChange ? new Long(status.getExternalRevision()) : null) : node.getExternalRevision();
      // With overridePersisted, a missing location or external revision falls back to the value
      // already stored on the node instead of clearing it.
      node.setLocation(location == null && overridePersisted ? node.getUrlInfo() : location,
                       externalRevision == null && overridePersisted ? node.getExternalRevision() : externalRevision,
                       switched);

      setRevision(node, status);

      // A missing committed revision, or one numbered -1, is stored as null; the copy-from
      // revision below follows the same rule.
      node.setCommittedRevision(status.getCommittedRevision() == null || status.getCommittedRevision().getNumber() == -1 ? null : new Long(status.getCommittedRevision().getNumber()));

      Long copyRevision = status.getCopyFromRevision() == null || status.getCopyFromRevision().getNumber() == -1 ? null : new Long(status.getCopyFromRevision().getNumber());
      node.setCopyFrom(status.getCopyFromURL(), copyRevision);

      // setEntryInfo also refreshes the cached flag and entry info. It returns the raw entry
      // properties, or null when the status has none.
      Map properties = setEntryInfo(node, status, overridePersisted);

      if (properties != null) {
        // Committed date, property time and last author come from the svn:entry properties of the
        // status.
        node.setCommittedDate(SvnStatusScanner2.parseSvnDate((String)properties.get("svn:entry:committed-date")));
        node.setPropTime(SvnStatusScanner2.parseSvnDate((String)properties.get("svn:entry:prop-time")));
        node.setLastAuthor((String)properties.get("svn:entry:last-author"));
      }

      addEntries(status, node, tree);
    }
  }

  /**
   * changelistMap and addedFiles may be null and are then ignored. knownUrls is filled only here
   * from every root's tree, so entries created later are never pruned as stale by refresh.
   */
  public LocalTreeUpdater(NodeList workingCopies, StatusListener2 changeListener,
                             ChangeSetModel entryCache,
                             CancelFlag2 rootLocator,
                             Entries listProvider,
                             Finishable2 resource,
                             Map changelistMap,
                             Set addedFiles,
                             boolean forceRefresh) {
    this.workingCopies = workingCopies;
    this.changeListener = changeListener;
    this.entryCache = entryCache;
    this.rootLocator = rootLocator;
    this.listProvider = listProvider;
    this.resource = resource;
    this.changelistMap = changelistMap;
    this.addedFiles = addedFiles;
    this.forceRefresh = forceRefresh;

    this.nodeLookup = new NodeResolver(workingCopies);
    this.pendingNodes = new UniqueList();
    this.lockedNodes = new HashSet();
    this.visitedPaths = new HashSet();
    this.seenUrls = new HashSet();
    this.knownUrls = new HashSet();
    this.obstructedPaths = new HashSet();

    for (Iterator iterator = workingCopies.iterator(); iterator.hasNext();) {
      RootNode root = (RootNode)iterator.next();

      Session tree = root.getTree();
      // The Session from getTree is released in finally even if collecting throws. Every other
      // getTree or getSubtree call in this class follows the same pairing.
      try {
        collectKnownUrls(root, tree, knownUrls);
      } finally {
        tree.release();
      }
    }
  }

  /**
   * Tells whether a path should be scanned. It refuses paths whose working-copy root kind is NONE
   * or UNKNOWN and accepts a working-copy root itself. A path not yet reported this pass is
   * accepted only if its parent was not walked with the base flag. A path already reported is
   * accepted if it no longer resolves, and otherwise unless it resolves to a conflicted,
   * tree-conflicted or replaced node.
   */
  public boolean accepts(RepoPath path) {
    RootNode root = workingCopies.findByLocation(path);
    if (root == null || root.getKind() == NodeKind2.NONE || root.getKind() == NodeKind2.UNKNOWN) {
      return false;
    }

    Session tree = root.getTree();
    try {
      RepoPath parentPath = path.getParent(false);
      if (parentPath == null) {
        return true;
      }

      if (!seenUrls.contains(new EntryKey(new LocationEntry2(path, true)))) {
        return !visitedPaths.contains(parentPath);
      }

      NodeInfo node = nodeLookup.resolve(path, null, tree);
      if (node == null) {
        return true;
      }

      NodeKind2 kind = node.getKind();
      return kind != NodeKind2.CONFLICTED && kind != NodeKind2.TREE_CONFLICT && kind != NodeKind2.REPLACED;
    } finally {
      tree.release();
    }
  }

  /**
   * Handles a directory status. base forces the seen flag and adds the path to visitedPaths, which
   * later lets refresh prune this directory's stale children and files. Pending nodes are flushed
   * to the listener once per call, after the session is released.
   */
  @lombok.SneakyThrows
  public void putStatus(RepoPath path, SVNStatusEx status, boolean base) {
    // Cancellation is checked before any state changes, so a cancelled scan leaves this node
    // untouched.
    CancellableEventHandler2.checkCancelled(rootLocator);

    if (skipObstructed(path, status)) {
      return;
    }

    Session tree = workingCopies.getSubtree(path);
    try {
      NodeInfo node = nodeLookup.resolve(path, pendingNodes, tree);
      pendingNodes.add(node);

      // The key is computed before updateNode and recorded after it, so a second status for this
      // node in the same pass runs updateNode with checkURLChange true.
      EntryKey key = new EntryKey(node.toSvnEntry());
      updateNode(node, status, base, seenUrls.contains(key), tree, forceRefresh);

      seenUrls.add(key);
      if (base) {
        visitedPaths.add(node.getPath());
      }
      if (status.isLocked()) {
        lockedNodes.add(node);
      }

      setChangelist(status, node);
    } finally {
      tree.release();
    }

    flush(pendingNodes);
  }

  /**
   * Handles a file status by finding or creating the file under its parent directory node and
   * applying the status to it. It does not flush; the parent only waits in pendingNodes for the
   * next directory status or refresh.
   */
  @lombok.SneakyThrows
  public void putStatus(RepoPath path, SVNStatusEx status) {
    CancellableEventHandler2.checkCancelled(rootLocator);

    if (skipObstructed(path, status)) {
      return;
    }

    Session tree = workingCopies.getSubtree(path);
    try {
      RepoPath parentPath = path.getParent(true);
      NodeInfo node = nodeLookup.resolve(parentPath, pendingNodes, tree);
      pendingNodes.add(node);

      ConflictEntry file = null;
      // Files are matched by name with a linear scan of the parent's files. A name that is not
      // found creates and registers a new entry.
      for (Iterator iterator = tree.getFiles(node).iterator(); iterator.hasNext();) {
        ConflictEntry n = (ConflictEntry)iterator.next();
        if (n.getName().equals(path.getName())) {
          file = n;
          break;
        }
      }

      if (file == null) {
        file = new ConflictEntry(node, RepositoryPath.fromName(path.getName()));
        tree.putFile(node, file);
      }

      NodeStatus3 previousStatus = file.getWorkingStatus();
      applyFileStatus(file, status, listProvider.getProviders(), forceRefresh);

      NodeStatus3 workingStatus = file.getWorkingStatus();
      // A file goes into addedFiles only when it had a stored status that was not visible and the
      // new one is visible. A file with no previous status is not recorded.
      if (addedFiles != null && previousStatus != null && !previousStatus.isVisible() && workingStatus.isVisible()) {
        addedFiles.add(file);
      }

      seenUrls.add(new EntryKey(file.toSvnEntry()));

      // Reconciling is what removes stale files, collapses duplicates and marks conflict groups
      // for a directory. The last directory of a scan is only reconciled by refresh.
      if (node != lastParent) {
        // parent changed, so no more children expected: reconcile them
        if (lastParent != null) {
          reconcileChildren(lastParent, tree);
        }

        lastParent = node;
      }

      setChangelist(status, file);
    } finally {
      tree.release();
    }
  }

  /**
   * Only finishes the external resource; pending nodes go out through flush(Set).
   */
  public void flush() {
    if (resource != null) {
      resource.finish();
    }
  }

  public Set getLockedNodes() {
    return lockedNodes;
  }

  /**
   * Ends a scan pass in two phases. First, each scan-item path not yet visited is resolved in
   * every root tree and marked visited, and a resolved working-copy root that was not in
   * visitedPaths is set to MISSING with infinite depth. Then, per root, the last directory is
   * reconciled and stale children and files are removed under every visited path. Nodes from
   * tree.collectInto are queued, and all pending nodes are flushed once at the end.
   */
  public void refresh(ChangeSet2 todo) {
    for (Iterator iterator = todo.getItems().iterator(); iterator.hasNext();) {
      ScanItem scanItem = (ScanItem)iterator.next();

      RepoPath path = scanItem.getPath();
      if (!visitedPaths.contains(path)) {
        for (Iterator rootIterator = workingCopies.iterator(); rootIterator.hasNext();) {
          RootNode root = (RootNode)rootIterator.next();
          Session tree = root.getTree();
          try {
            NodeInfo node = nodeLookup.resolve(path, null, tree);
            if (node == null) {
              continue;
            }

            visitedPaths.add(path);
            if (node.getPath().getParent(false) == null) {
              LOG.debug("Root directory " + node.getPath() + " does not exist.");
              node.setStatus(NodeKind2.MISSING, true, SvnDepth2.INFINITY);
            }
          } finally {
            tree.release();
          }
        }
      }
    }

    // now find all unseen nodes and files
    Map persistentMap = ChangeSetModel.mapOrEmpty(entryCache);
    for (Iterator iterator = workingCopies.iterator(); iterator.hasNext();) {
      RootNode root = (RootNode)iterator.next();
      Session tree = root.getTree();
      try {
        if (lastParent != null) {
          reconcileChildren(lastParent, tree);
        }

        for (Iterator pathIterator = visitedPaths.iterator(); pathIterator.hasNext();) {
          RepoPath path = (RepoPath)pathIterator.next();
          NodeInfo node = nodeLookup.resolve(path, null, tree);
          Preconditions.checkNotNull(node);

          // A directory is queued for the listener when any child directory or file under it was
          // removed as stale.
          boolean childrenChanged = addNewChildren(node, seenUrls, knownUrls, tree);
          boolean filesChanged = addNewFiles(node, seenUrls, knownUrls, tree);
          if (childrenChanged || filesChanged) {
            pendingNodes.add(node);
          }
        }

        Set removedNodes = new HashSet();
        // Nodes collected by tree.collectInto against the persisted entry map are queued along
        // with the rest.
        tree.collectInto(root, removedNodes, persistentMap);
        pendingNodes.addAll(removedNodes);
      } finally {
        tree.release();
      }
    }

    flush(pendingNodes);
  }

  /**
   * Lets only the first obstructed status per path through. For path P, the first obstructed
   * status returns false and is processed, and each later one for P returns true and is dropped.
   * Non-obstructed statuses are never skipped.
   */
  private boolean skipObstructed(RepoPath path, SVNStatusEx status) {
    if (status.getContentsStatus() != SVNStatusType.STATUS_OBSTRUCTED) {
      return false;
    }

    // only the first obstructed status of a path is handled
    if (obstructedPaths.contains(path)) {
      return true;
    }

    obstructedPaths.add(path);
    return false;
  }

  /**
   * Stale files are removed first, so collapseDuplicates and markConflictGroups only see files
   * that still belong to this pass.
   */
  private void reconcileChildren(NodeInfo node, Session tree) {
    addNewFiles(node, seenUrls, knownUrls, tree);
    collapseDuplicates(node, tree);
    markConflictGroups(node, tree);
  }

  /**
   * Sends each pending node to the listener in PathComparator order of their paths, then clears
   * the set. With no listener it returns before clearing, so the nodes stay queued.
   */
  private void flush(Set deque) {
    if (changeListener == null) {
      return;
    }

    List nodes = new ArrayList(deque);
    Collections.sort(nodes, new NodePathComparator(this));
    for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
      changeListener.onChange((NodeInfo)iterator.next());
    }

    deque.clear();
  }

  /**
   * Only the recording cache has a map. The changelist name is stored as the status reports it.
   */
  private void setChangelist(SVNStatusEx status, VersionedNode node) {
    if (changelistMap == null) {
      return;
    }

    changelistMap.put(node, status.getChangelistName());
  }

  /**
   * The cached flag is true when the file exists on disk or the status reports a symlink. With
   * overridePersisted it is set to null.
   */
  private static void setFileInfo(VersionedNode node, SVNStatusEx status, boolean overridePersisted) {
    node.setCachedFlag(!overridePersisted ?
                       Boolean.valueOf(status.getFile().exists() || status.getFileType() == SVNFileType.SYMLINK) : null);
  }

  /**
   * Rebuilds one file's state from its status. Properties are cleared first so the providers
   * refill them. Then lock, statuses, conflict files, tree conflict, URL and external data,
   * revision and entry info are set.
   */
  private static void applyFileStatus(ConflictEntry file, SVNStatusEx status, List propertyProviders, boolean forceRefresh) {
    file.getProperties().clear();

    LockState lockState = SvnStatusScanner2.lockStateOf(status, false);
    // A status without a lock only overwrites a stored lock that is notLocked, ownLock, broken or
    // stolen. Any other stored lock state survives a status that reports none.
    if (lockState != LockState.notLocked ||
        file.getLock() == LockState.notLocked ||
        file.getLock() == LockState.ownLock ||
        file.getLock() == LockState.broken ||
        file.getLock() == LockState.stolen) {
      file.setLock(lockState);
    }

    NodeInfo parent = file.getParent();
    NodeKind2 parentKind = parent.getKind();
    // Files under a tree-conflicted or replaced directory are marked ignored, with null repository
    // and property statuses.
    if (parentKind == NodeKind2.TREE_CONFLICT || parentKind == NodeKind2.REPLACED) {
      file.setStatuses(NodeStatus3.ignored, null, null);
    } else {
      file.setStatuses(NodeStatus3.fromStatusEx(status),
                       NodeStatus3.fromStatusType(status.getContentsStatus()),
                       PropertyStatus.fromStatusType(status.getPropertiesStatus()));
    }

    file.setConflictFiles(status.getConflictOldFile(), status.getConflictNewFile(), status.getConflictWrkFile());
    file.setTreeConflict(toTreeConflict(status));

    RepositoryLocation location = status.getURL() != null ? RepositoryLocation.of(status.getURL()) : null;
    // Only logged; the file is still updated.
    if (location != null && parent.getLocation() == null) {
      LOG.error("File " + file.getLocation().getDisplayName() + " has URL, but parent has none.");
      LOG.error("Parent: " + parent.getPath() + "" + ActionNames.describe(parent) + " ;" + parent.getStatus() + ";" + parent.getLocation() + ";" + parent.getDepth() + ";" + parent.getKind());
    }

    boolean external = status.isFileExternal();
    Long externalRevision = null;
    // A file external's pinned revision comes from the svn:entry:file-external-revision property.
    // HEAD or a missing value leaves it null.
    if (external) {
      Map props = status.getEntryProperties();
      SVNRevision extRevision = props != null ?
              (SVNRevision)props.get("svn:entry:file-external-revision") : null;
      externalRevision = extRevision != null && extRevision != SVNRevision.HEAD ? new Long(extRevision.getNumber()) : null;
    }
    file.setExternal(location, status.isSwitched(), external, externalRevision);

    setRevision(file, status);
    setEntryInfo(file, status, forceRefresh);

    // Property providers run only when forceRefresh is false.
    if (!forceRefresh) {
      for (Iterator iterator = propertyProviders.iterator(); iterator.hasNext();) {
        EntryPropertyProvider provider = (EntryPropertyProvider)iterator.next();
        provider.fillProperties(file, status);
      }
    }
  }

  /**
   * Sets the cached flag, conflict flag and entry info, and returns the status's entry properties
   * or null. Entry info is kept only for a non-copied node that has an entry and a valid revision.
   * For example, a copied node or revision -1 clears it.
   */
  private static Map setEntryInfo(VersionedNode node, SVNStatusEx status, boolean overridePersisted) {
    setFileInfo(node, status, overridePersisted);

    node.setConflict(status.isLocked());
    SVNEntry svnEntry = status.getEntry();
    Long revision = status.isCopied() ? null : revisionNumber(status.getRevision());
    if (svnEntry != null && revision != null) {
      node.setEntryInfo(new EntryInfo(svnEntry));
    } else {
      node.setEntryInfo((EntryInfo)null);
    }

    Map properties = status.getEntryProperties();
    if (properties == null) {
      return null;
    }

    return properties;
  }

  /**
   * Copied nodes get a null revision, as do revisions that are null or numbered -1.
   */
  private static void setRevision(VersionedNode node, SVNStatus status) {
    node.setRevision(status.isCopied() ? null : revisionNumber(status.getRevision()));
  }

  /**
   * Children of a tree-conflicted or replaced directory always take TREE_CONFLICT, whatever their
   * own status says. A null status gives UNKNOWN.
   */
  private static NodeKind2 skipKind(NodeInfo node, SVNStatus status) {
    if (node.getParent() != null) {
      NodeKind2 parentKind = node.getParent().getKind();
      if (parentKind == NodeKind2.TREE_CONFLICT || parentKind == NodeKind2.REPLACED) {
        return NodeKind2.TREE_CONFLICT;
      }
    }

    return status == null ? NodeKind2.UNKNOWN : NodeKind2.fromStatus(status);
  }

  private static Long revisionNumber(SVNRevision revision) {
    return revision == null || revision.getNumber() == -1 ? null : new Long(revision.getNumber());
  }

  /**
   * Iterates over copies of both lists, so removing entries inside the loop does not disturb the
   * iteration.
   */
  private static void removeChildren(NodeInfo node, Session tree) {
    for (Iterator iterator = new ArrayList(tree.getFiles(node)).iterator(); iterator.hasNext();) {
      tree.removeFile(node, (ConflictEntry)iterator.next());
    }

    for (Iterator iterator = new ArrayList(tree.getChildren(node)).iterator(); iterator.hasNext();) {
      tree.removeChild(node, (NodeInfo)iterator.next());
    }
  }

  /**
   * Removes child directories that existed at construction but were not reported in this pass, and
   * returns whether any were removed. Ignored children and children created during the pass are
   * kept. When every child was seen it returns false at once.
   */
  private static boolean addNewChildren(NodeInfo node, Set seen, Set known, Session tree) {
    if (allKnown(seen, tree.getChildren(node))) {
      return false;
    }

    boolean changed = false;
    for (Iterator iterator = new ArrayList(tree.getChildren(node)).iterator(); iterator.hasNext();) {
      NodeInfo child = (NodeInfo)iterator.next();
      if (child.getKind() == NodeKind2.IGNORED) {
        continue;
      }

      EntryKey key = new EntryKey(child.toSvnEntry());
      if (!seen.contains(key) && known.contains(key)) {
        tree.removeChild(node, child);
        changed = true;
      }
    }

    return changed;
  }

  /**
   * Same rule as addNewChildren, applied to files and skipping repository-only files. For example,
   * a file whose key is in knownUrls but not in seenUrls is removed, while a file first created
   * during this pass is never removed here.
   */
  private static boolean addNewFiles(NodeInfo node, Set seenUrls, Set knownUrls, Session tree) {
    if (allKnown(seenUrls, tree.getFiles(node))) {
      return false;
    }

    boolean changed = false;
    for (Iterator iterator = new ArrayList(tree.getFiles(node)).iterator(); iterator.hasNext();) {
      ConflictEntry file = (ConflictEntry)iterator.next();
      if (file.getWorkingStatus() == NodeStatus3.repositoryOnly) {
        continue;
      }

      EntryKey key = new EntryKey(file.toSvnEntry());
      if (!seenUrls.contains(key) && knownUrls.contains(key)) {
        tree.removeFile(node, file);
        changed = true;
      }
    }

    return changed;
  }

  /**
   * Feeds every local file's location and missing flag to a RenameTracker. Files it reports as
   * added are marked caseChanged, and files it reports as removed are dropped from the tree. Every
   * reported path must belong to one of this directory's files, otherwise checkNotNull throws.
   */
  private static void collapseDuplicates(NodeInfo node, Session tree) {
    RenameTracker tracker = new RenameTracker();
    for (Iterator iterator = tree.getFiles(node).iterator(); iterator.hasNext();) {
      ConflictEntry file = (ConflictEntry)iterator.next();
      if (file.getWorkingStatus() == NodeStatus3.repositoryOnly) {
        continue;
      }

      tracker.markRename(file.getLocation(), file.getWorkingStatus() == NodeStatus3.missing);
    }

    if (tracker.getAddedFiles().isEmpty()) {
      return;
    }

    Map added = new HashMap();
    for (Iterator iterator = new ArrayList(tree.getFiles(node)).iterator(); iterator.hasNext();) {
      ConflictEntry file = (ConflictEntry)iterator.next();
      added.put(file.getLocation(), file);
    }

    for (Iterator iterator = tracker.getAddedFiles().iterator(); iterator.hasNext();) {
      RepoPath path = (RepoPath)iterator.next();
      ConflictEntry addedFile = (ConflictEntry)added.get(path);
      Preconditions.checkNotNull(addedFile);

      addedFile.setStatuses(NodeStatus3.caseChanged, addedFile.getRepositoryStatus(), addedFile.getPropertyStatus());
    }

    for (Iterator iterator = tracker.getRemovedFiles().iterator(); iterator.hasNext();) {
      RepoPath path = (RepoPath)iterator.next();
      ConflictEntry removedFile = (ConflictEntry)added.get(path);
      Preconditions.checkNotNull(removedFile);

      tree.removeFile(node, removedFile);
    }
  }

  /**
   * Feeds each file's location and working status to a ConflictGroupCollector and marks the root
   * file of each detected group as merged. Files with no working status are left out.
   */
  private static void markConflictGroups(NodeInfo node, Session tree) {
    List files = new ArrayList(tree.getFiles(node));

    ConflictGroupCollector groupCollector = new ConflictGroupCollector();
    for (Iterator iterator = files.iterator(); iterator.hasNext();) {
      ConflictEntry file = (ConflictEntry)iterator.next();
      NodeStatus3 status = file.getWorkingStatus();
      if (status == null) {
        continue;
      }

      groupCollector.addState(file.getLocation(), status);
    }

    for (Iterator iterator = groupCollector.collectConflicts().iterator(); iterator.hasNext();) {
      ThreeWayConflict conflict = (ThreeWayConflict)iterator.next();
      // The root file is found under this directory by the last name of the group's root path.
      ConflictEntry file = TreeUtil.findPathNodeByKey(node, RepositoryPath.fromName(conflict.getRootPath().getName()));
      file.setStatuses(NodeStatus3.merged, file.getRepositoryStatus(), file.getPropertyStatus());
    }
  }

  /**
   * Collects the status entries flagged deleted, as child paths of this node, and hands them to
   * tree.setChildEntries. Nothing happens when the status has no entries.
   */
  private static void addEntries(SVNStatusEx status, NodeInfo node, Session tree) {
    Map entries = status.getEntries();
    if (entries == null) {
      return;
    }

    Set added = new HashSet();
    for (Iterator rootEntries = entries.keySet().iterator(); rootEntries.hasNext();) {
      String name = (String)rootEntries.next();
      SVNEntry candidate = (SVNEntry)entries.get(name);
      RepoPath candidatePath;
      if (candidate.getKind() == SVNNodeKind.DIR) {
        candidatePath = RepoPath.child(node.getPath(), name);
      } else {
        candidatePath = RepoPath.child(node.getPath(), name);
      }

      if (candidatePath.equals(node.getPath())) {
        // not really a child
        continue;
      }

      if (candidate.isDeleted()) {
        added.add(new PathEntry(candidatePath, candidate));
      }
    }

    tree.setChildEntries(node, added);
  }

  /**
   * Returns true when every node's entry key is in seenUrls; an empty collection gives true.
   */
  private static boolean allKnown(Set seenUrls, Collection nodes) {
    for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
      VersionedNode node = (VersionedNode)iterator.next();
      if (!seenUrls.contains(new EntryKey(node.toSvnEntry()))) {
        return false;
      }
    }

    return true;
  }

  /**
   * Recursively adds the entry keys of a node, its non-repository-only files and all its
   * descendants. An ignored node is skipped together with its whole subtree.
   */
  private static void collectKnownUrls(NodeInfo node, Session tree, Set urls) {
    if (node.getKind() == NodeKind2.IGNORED) {
      return;
    }

    urls.add(new EntryKey(node.toSvnEntry()));

    for (Iterator iterator = tree.getFiles(node).iterator(); iterator.hasNext();) {
      ConflictEntry file = (ConflictEntry)iterator.next();
      if (file.getWorkingStatus() == NodeStatus3.repositoryOnly) {
        continue;
      }

      urls.add(new EntryKey(file.toSvnEntry()));
    }

    for (Iterator iterator = tree.getChildren(node).iterator(); iterator.hasNext();) {
      collectKnownUrls((NodeInfo)iterator.next(), tree, urls);
    }
  }

  /**
   * Returns null when there is no tree conflict. Otherwise the location is the source-left
   * version's repository root plus its path, pinned at its peg revision. SVNKit's readable
   * description and the message from describeTreeConflict are attached.
   */
  private static TreeConflict toTreeConflict(SVNStatus status) {
    SVNTreeConflictDescription description = status.getTreeConflict();
    if (description == null) {
      return null;
    }

    String resolutionDescription = SVNTreeConflictUtil.getHumanReadableConflictDescription(description);
    String conflictReason = describeTreeConflict(description);

    SVNConflictVersion leftVersion = description.getSourceLeftVersion();
    FixedRevisionLocation location = new FixedRevisionLocation(RepositoryLocation.of(leftVersion.getRepositoryRoot()).withPath(RepositoryPath.fromString(leftVersion.getPath())),
                                                               leftVersion.getPegRevision());

    boolean itemIsDirectory = description.getNodeKind() == SVNNodeKind.DIR;
    return new TreeConflict(location, itemIsDirectory, resolutionDescription, conflictReason);
  }

  /**
   * Builds a message with <b> markup naming the operation, path, local reason, repository action
   * and right-side peg revision. The item kind is directory, file, or entry for any other node
   * kind.
   */
  private static String describeTreeConflict(SVNTreeConflictDescription description) {
    StringBuilder builder = new StringBuilder();
    SVNNodeKind nodeKind = description.getNodeKind();
    String itemKind;
    if (nodeKind == SVNNodeKind.DIR) {
      itemKind = "directory";
    } else if (nodeKind == SVNNodeKind.FILE){
      itemKind = "file";
    } else {
      itemKind = "entry";
    }

    builder.append("The '");
    builder.append(description.getOperation().getName());
    builder.append("'-operation failed to process <b>");
    builder.append(description.getPath());
    builder.append("</b> because locally the ");
    builder.append(itemKind);
    builder.append(" is <b>");
    builder.append(description.getConflictReason().getName());
    builder.append("</b>. In the repository someone has <b>");
    builder.append(description.getConflictAction().getName());
    builder.append("</b> the ");
    builder.append(itemKind);
    builder.append(" at revision ");
    builder.append(description.getSourceRightVersion().getPegRevision());
    builder.append(".");
    return builder.toString();
  }
}
