package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Status fields are guarded by the instance monitor. Child lists are changed through Session.
 */
public class NodeInfo extends VersionedNode implements NamedNode {
  /**
   * Recording is on by default and turns off only when the property holds something other than
   * "true".
   */
  private static final boolean debugEnabled = "true".equals(System.getProperty("talvatra.file.repository-url-debug", "true"));
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.file");
  /**
   * Shared by all nodes, newest first, capped at 5000 records in recordEvent.
   */
  private static final LinkedList recentEvents = new LinkedList();

  public static NodeInfo createChild(NodeInfo parent, RepositoryPath path) {
    Preconditions.checkNotNull(parent);
    // A child takes its repository root from its parent.
    return new NodeInfo(parent, path, parent.getRepository());
  }

  private final List childEntries = new ArrayList();
  private final List childNodes = new ArrayList();
  private final List entryRefs = new ArrayList();
  private final LocationEntry2 location;
  private SvnDepth2 lock;
  private NodeKind2 status;
  private InheritanceState contentStatus;
  private InheritanceState propertyStatus;
  private ChangeSet conflictInfo;
  private InheritanceState treeConflictStatus;
  private NodeLocation resolvedLocation;
  private long revision2;
  private String changelist;
  private long commitRevision;
  private long lastChangedRevision;
  private long modifiedDate;
  private long committedDate;
  private String copyFromPath;
  private boolean locallyModified;
  private boolean switched;
  private TreeConflict listener;

  protected NodeInfo(NodeInfo parent, RepositoryPath path, PathUtils root) {
    super(parent);
    // Each field starts as the conversion of null, the same value the setters store for a null
    // argument.
    this.revision2 = unboxRevision(null);
    this.commitRevision = unboxRevision(null);
    this.lastChangedRevision = unboxRevision(null);
    this.modifiedDate = dateToRevision(null);
    this.committedDate = dateToRevision(null);
    this.location = new LocationEntry2(new RepoPath(path, root), true);
  }

  @Override
  public final String getName() {
    return this.location.getName();
  }

  @Override
  public boolean isFile() {
    // Plain nodes report themselves as non-files. Subclasses may override this.
    return false;
  }

  @Override
  public NodeInfo getAnchorNode() {
    return this;
  }

  @Override
  public ConflictEntry asEntry() {
    // A NodeInfo has no entry view, so calling this is always a state error.
    throw new UnexpectedStateException();
  }

  @Override
  public final RepositoryLocation getUrlInfo() {
    // Stays null until updateLocal stores a location.
    return this.resolvedLocation != null ? this.resolvedLocation.resolve() : null;
  }

  @Override
  public LocationEntry2 toSvnEntry() {
    LocationEntry2 entry = this.location;
    if (entry == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return entry;
  }

  @Override
  public RepoPath getLocation() {
    RepoPath path = this.location.getLocation();
    if (path == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return path;
  }

  /** The location entry a scan of this directory starts from. */
  public LocationEntry2 getEntry() {
    return toSvnEntry();
  }

  public RepoPath getRepoPath() {
    return getLocation();
  }

  public final NodeKind2 getState() {
    return getStatus();
  }

  /** The location, under the name the copy, move and delete actions read it by. */
  public RepoPath getPath() {
    return getLocation();
  }

  @Override
  public final synchronized TreeConflict getTreeConflict() {
    return this.listener;
  }

  public final synchronized NodeKind2 getStatus() {
    return this.status;
  }

  /** The node's kind (its status), under the name the actions and the tree updater read it by. */
  public final NodeKind2 getKind() {
    return getStatus();
  }

  public final NodeKind2 getNodeKind() {
    return getStatus();
  }

  public final NodeKind2 getItemStatus() {
    return getStatus();
  }

  /**
   * A node the tree shows without a working-copy entry behind it (unversioned, ignored, or a
   * placeholder for repository-only items): reports to the repository leave it out.
   */
  public final boolean isHidden() {
    return !isVersioned();
  }

  /** True once a status of a versioned kind is set. */
  public final boolean isVersioned() {
    NodeKind2 kind = getStatus();
    return kind != null && kind.isVersioned();
  }

  public final boolean hasTreeConflict() {
    return getTreeConflict() != null;
  }

  public final synchronized InheritanceState getContentStatus() {
    // A null state is replaced by NONE, so callers never see null.
    if (this.contentStatus == null) {
      this.contentStatus = InheritanceState.NONE;
    }
    return this.contentStatus;
  }

  public final synchronized boolean hasConflict() {
    return this.conflictInfo != null;
  }

  public final synchronized String getConflictPath() {
    return this.conflictInfo != null ? Strings.toDisplayString(this.conflictInfo.getSummary()) : null;
  }

  public final synchronized InheritanceState getPropertyStatus() {
    if (this.propertyStatus == null) {
      this.propertyStatus = InheritanceState.NONE;
    }
    return this.propertyStatus;
  }

  public final synchronized InheritanceState getTreeConflictStatus() {
    if (this.treeConflictStatus == null) {
      this.treeConflictStatus = InheritanceState.NONE;
    }
    return this.treeConflictStatus;
  }

  /**
   * The local modification state shown while the view includes files assigned to change sets:
   * every modified entry below counts.
   */
  public final InheritanceState getWorkingStatus() {
    return getContentStatus();
  }

  /**
   * The local modification state shown while the view hides files assigned to change sets.
   */
  public final InheritanceState getRepositoryStatus() {
    return getPropertyStatus();
  }

  /** The remote change state of the node and the nodes below it. */
  public final InheritanceState getChildStatus() {
    return getTreeConflictStatus();
  }

  /** True when the working copy administrative area of the directory is locked. */
  public final boolean isLocked() {
    return hasConflictFlag();
  }

  /** The summary of the change set the directory is assigned to, null for none. */
  public final String getChangeSetName() {
    return getConflictPath();
  }

  /**
   * True once a base status has reported the directory itself (LocalTreeUpdater passes that as
   * setStatus's second argument), so its children are known; until then the tree shows it as
   * unscanned and expanding it scans it.
   */
  public final synchronized boolean isScanned() {
    return this.switched && this.status != null;
  }

  /** True once a status has reported the directory itself, with its own revision (isScanned). */
  public final boolean isLoaded() {
    return isScanned();
  }

  /**
   * After an update of the directory above: drops the cached revision of a directory no status has
   * reported yet, so it takes its parent's revision again (VersionedNode.getRevision).
   */
  public final void reload() {
    resetRevision();
  }

  public final boolean isAvailable() {
    return isScanned();
  }

  /**
   * True while the directory's state comes from the persisted snapshot only (LocalTreeUpdater
   * leaves the existence flag null for such statuses) and a real scan is still to come.
   */
  public final boolean isPendingScan() {
    return getCachedFlag() == null;
  }

  public final synchronized boolean isSwitched() {
    // The switched flag (which setLocation stores) counts only once a status has been set.
    return this.locallyModified && this.status != null;
  }

  public final synchronized boolean hasCommittedRevision() {
    return boxRevision(this.lastChangedRevision) != null;
  }

  public final synchronized Long getCommittedRevision() {
    return boxRevision(this.lastChangedRevision);
  }

  public final synchronized boolean isLocallyModified() {
    return this.locallyModified;
  }

  public final SvnDepth2 getLock() {
    return this.lock;
  }

  public final synchronized void setListener(TreeConflict listener) {
    this.listener = listener;
  }

  /**
   * Returns the live list, not a read-only view.
   */
  final List getChildNodes() {
    return this.childNodes;
  }

  final List getChildEntries() {
    return Collections.unmodifiableList(this.childEntries);
  }

  final List getEntryRefs() {
    return Collections.unmodifiableList(this.entryRefs);
  }

  final void refreshEntries(Set changed) {
    // Replaces the references rather than merging. Every entry must lie directly below this node's
    // location.
    this.entryRefs.clear();
    for (PathEntry entry : (Set<PathEntry>) changed) {
      Preconditions.check(entry.getPath().getParent(true).equals(this.location.getLocation()));
      this.entryRefs.add(entry);
    }
  }

  PathUtils getRepository() {
    return getParent().getRepository();
  }

  public final Long getRevision2() {
    return boxRevision(this.revision2);
  }

  public void setRevision2(Long revision) {
    this.revision2 = unboxRevision(revision);
  }

  public final String getChangelist() {
    return this.changelist;
  }

  public final Long getCommitRevision() {
    return boxRevision(this.commitRevision);
  }

  public final Date getModifiedDate() {
    return revisionToDate(this.modifiedDate);
  }

  public final void setModifiedDate(Date date) {
    this.modifiedDate = dateToRevision(date);
  }

  public final Date getCommittedDate() {
    return revisionToDate(this.committedDate);
  }

  public final void setCommittedDate(Date date) {
    this.committedDate = dateToRevision(date);
  }

  public final String getCopyFromPath() {
    return this.copyFromPath;
  }

  public final void setCopyFromPath(String copyFromPath) {
    this.copyFromPath = copyFromPath;
  }

  /**
   * Clears the derived states and the conflict, so computeStatus must run again to restore them.
   */
  public final synchronized void setStatus(NodeKind2 status, boolean switched, SvnDepth2 lock) {
    this.status = status;
    this.switched = switched;
    this.lock = lock;
    this.contentStatus = InheritanceState.NONE;
    this.propertyStatus = InheritanceState.NONE;
    this.conflictInfo = null;
    this.treeConflictStatus = InheritanceState.NONE;
  }

  public final void setChangelist(String changelist, Long revision) {
    this.changelist = changelist;
    this.commitRevision = unboxRevision(revision);
  }

  public final synchronized void updateLocal(RepositoryLocation newLocation, Long revision, boolean locallyModified) {
    // The location is stored relative to the parent's when it lies directly below it. A parent
    // without a location yields an absolute one.
    this.resolvedLocation = newLocation != null ? NodeLocation.derive(getParent() != null ? getParent().resolvedLocation : null, newLocation) : null;
    this.lastChangedRevision = unboxRevision(revision);
    this.locallyModified = locallyModified;
    recordEvent(this, getUrlInfo(), "modified");
  }

  // The names the tree updater (LocalTreeUpdater) and the info renderer use for the fields above;
  // each leads to the accessor that holds the value.
  public final void setLocation(RepositoryLocation location, Long revision, boolean external) {
    updateLocal(location, revision, external);
  }

  /** The revision an external is fixed to, stored by setLocation. */
  public final Long getExternalRevision() {
    return getCommittedRevision();
  }

  /** True for an external: only a status naming an external stores an external revision. */
  public final boolean isExternal() {
    return getExternalRevision() != null;
  }

  public final synchronized void setTreeConflict(TreeConflict conflict) {
    setListener(conflict);
  }

  public final SvnDepth2 getDepth() {
    return getLock();
  }

  public final void setCommittedRevision(Long revision) {
    setRevision2(revision);
  }

  public final Long getLastRevision() {
    return getRevision2();
  }

  public final void setCopyFrom(String url, Long revision) {
    setChangelist(url, revision);
  }

  public final String getCopyFrom() {
    return getChangelist();
  }

  public final Long getCopyFromRevision() {
    return getCommitRevision();
  }

  public final void setPropTime(Date date) {
    setModifiedDate(date);
  }

  public final Date getPropsUpdatedDate() {
    return getModifiedDate();
  }

  public final Date getLastChangedDate() {
    return getCommittedDate();
  }

  public final void setLastAuthor(String author) {
    setCopyFromPath(author);
  }

  public final String getLastAuthor() {
    return getCopyFromPath();
  }

  // Recomputes the direct/inherited states bottom-up and collects every node whose state changed.
  final synchronized void computeStatus(Set changed, Map map) {
    // A node with no key in the map has its conflict cleared.
    this.conflictInfo = (ChangeSet) map.get(this);
    boolean tracked = getStatus() != null && getStatus().isTracked();
    // The property state can be direct only for a tracked node without a conflict.
    boolean trackedClean = tracked && this.conflictInfo == null;
    boolean remoteChanged = RemoteStatus.isChanged(getRemoteStatus());
    boolean anyContent = false;
    boolean anyProperty = false;
    boolean anyTree = false;
    for (ConflictEntry entry : (List<ConflictEntry>) this.childEntries) {
      boolean workingChanged = entry.getWorkingStatus() != null && entry.getWorkingStatus().isVisible();
      anyContent |= workingChanged;
      // A changed entry counts toward properties only when it has no conflict in the map.
      anyProperty |= workingChanged && !map.containsKey(entry);
      anyTree |= RemoteStatus.isChanged(entry.getRemoteStatus());
      removeStaleEntries(entry);
    }
    for (NodeInfo child : (List<NodeInfo>) this.childNodes) {
      // Children are computed before their states are read, so the results propagate bottom-up.
      child.computeStatus(changed, map);
      removeStaleEntries(child);
      anyContent |= child.contentStatus != InheritanceState.NONE;
      anyProperty |= child.propertyStatus != InheritanceState.NONE;
      anyTree |= child.treeConflictStatus != InheritanceState.NONE;
    }
    // For example, a tracked node with a changed child entry becomes DIRECT, and an untracked one
    // becomes INHERITED.
    InheritanceState contentState = InheritanceState.of(tracked, anyContent);
    if (contentState != this.contentStatus) {
      this.contentStatus = contentState;
      // The node enters the set at most once even if all three states change.
      changed.add(this);
    }
    InheritanceState propertyState = InheritanceState.of(trackedClean, anyProperty);
    if (propertyState != this.propertyStatus) {
      this.propertyStatus = propertyState;
      changed.add(this);
    }
    InheritanceState treeState = InheritanceState.of(remoteChanged, anyTree);
    if (treeState != this.treeConflictStatus) {
      this.treeConflictStatus = treeState;
      changed.add(this);
    }
  }

  final boolean containsEntry(ConflictEntry entry) {
    return this.childEntries.contains(entry);
  }

  final boolean containsChild(NodeInfo child) {
    return this.childNodes.contains(child);
  }

  final void addEntry(ConflictEntry entry) {
    Preconditions.check(entry.getParent() == this);
    // Keeps the list sorted by PathComparator4.
    CollectionUtil.insertSorted(this.childEntries, entry, PathComparator4.getInstance());
    removeStaleEntries(entry);
  }

  final void addChild(NodeInfo child) {
    Preconditions.check(child.getParent() == this);
    CollectionUtil.insertSorted(this.childNodes, child, PathComparator4.getInstance());
    removeStaleEntries(child);
    recordEvent(child, child.getUrlInfo(), "added");
  }

  final void removeEntry(ConflictEntry entry) {
    // Removing an entry that is absent fails the precondition.
    Preconditions.check(this.childEntries.remove(entry));
  }

  final void removeChild(NodeInfo child) {
    Preconditions.check(this.childNodes.remove(child));
    recordEvent(child, child.getUrlInfo(), "removed");
  }

  private synchronized void removeStaleEntries(VersionedNode node) {
    if (this.entryRefs.isEmpty()) {
      return;
    }
    // A node with no remote status and a cached flag of FALSE leaves the references untouched.
    if (node.getRemoteStatus() == null && Boolean.FALSE.equals(node.getCachedFlag())) {
      return;
    }
    Iterator iterator = this.entryRefs.iterator();
    while (iterator.hasNext()) {
      PathEntry entry = (PathEntry) iterator.next();
      // Drops references at the node's location unless their SVN entry is marked deleted.
      if (entry.getPath().equals(node.getLocation()) && !entry.getEntry().isDeleted()) {
        iterator.remove();
      }
    }
  }

  // Keeps a bounded history of the most recent location changes for debugging.
  private static void recordEvent(VersionedNode node, RepositoryLocation location, String action) {
    if (!debugEnabled) {
      return;
    }
    // Locked because the list is shared by all threads.
    synchronized (recentEvents) {
      recentEvents.addFirst(new ModificationRecord(node, location, Thread.currentThread().getName(), action));
      // Once more than 5000 records exist, the oldest are dropped from the tail.
      while (recentEvents.size() > 5000) {
        recentEvents.removeLast();
      }
    }
  }
}
