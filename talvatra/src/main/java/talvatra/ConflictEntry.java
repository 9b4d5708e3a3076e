package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Always reports itself as a file and has no anchor node. URL, lock and conflict state live
 * in the fields and the property store.
 */
public final class ConflictEntry extends VersionedNode implements HasProperties {

  private final String name;
  private final PropertyStore properties = new PropertyStore();

  private NodeStatus3 workingStatus;
  private NodeStatus3 repositoryStatus;
  private PropertyStatus propertyStatus;
  private LockState lock;
  private RepositoryLocation resolvedUrl;
  /**
   * Bitmask of the four flags below. Each is a distinct power of two, so they combine without
   * overlap.
   */
  private byte flags;
  private static final byte TEXT_CONFLICT = 1;
  private static final byte PROP_CONFLICT = 2;
  private static final byte TREE_CONFLICT = 4;
  private static final byte URL_FROM_PARENT = 8;

  public ConflictEntry(NodeInfo parent, RepositoryPath path) {
    super(parent);
    this.name = path.getName();
  }

  public String getName() {
    return name;
  }

  public boolean isFile() {
    return true;
  }

  public NodeInfo getAnchorNode() {
    // This node has no anchor; every call throws.
    throw new UnexpectedStateException();
  }

  public ConflictEntry asEntry() {
    return this;
  }

  @Override
  public RepositoryLocation getUrlInfo() {
    // With URL_FROM_PARENT set and no stored URL, the URL is derived as the parent's URL plus this
    // name, so it follows the parent. It is null when the parent has none.
    if (resolvedUrl == null && hasFlag(URL_FROM_PARENT)) {
      // create child instance on demand
      RepositoryLocation location = getParent().getUrlInfo();
      if (location == null) return null;
      return location.child(RepositoryPath.fromName(name));
    }
    return resolvedUrl;
  }

  public PropertyStore getProperties() {
    return properties;
  }

  @NotNull
  public LocationEntry2 toSvnEntry() {
    return new LocationEntry2(getLocation(), false);
  }

  public RepoPath getLocation() {
    // Location is the parent's repository path with this name appended, in the parent's
    // repository.
    RepositoryPath locationPath = RepositoryPath.of(getParent().getLocation().getRepositoryPath(), name);
    return new RepoPath(locationPath, getParent().getRepository());
  }

  public NodeStatus3 getWorkingStatus() {
    return workingStatus;
  }

  public NodeStatus3 getRepositoryStatus() {
    return repositoryStatus;
  }

  public PropertyStatus getPropertyStatus() {
    return propertyStatus;
  }

  public LockState getLock() {
    // An unset lock reads as notLocked, never null.
    return lock != null ? lock : LockState.notLocked;
  }

  public void setLock(LockState lock) {
    this.lock = lock;
  }

  public boolean hasTextConflict() {
    return hasFlag(TEXT_CONFLICT);
  }

  public boolean hasPropConflict() {
    return hasFlag(PROP_CONFLICT);
  }

  public TreeConflict getTreeConflict() {
    return ((TreeConflict) properties.get("tree-conflict"));
  }

  public Long getExternalRevision() {
    return properties.getLong("external-revision");
  }

  /**
   * Normalization: with no conflicts and a URL equal to the parent's URL plus this name, nothing
   * is stored and URL_FROM_PARENT is set, so getUrlInfo() derives it. Any other URL, null too,
   * is stored as given.
   */
  public void setExternal(RepositoryLocation urlInfo, boolean hasTextConflict, boolean hasPropConflict, Long externalRevision) {
    RepositoryLocation parentUrlInfo = getParent().getUrlInfo();
    // normalize
    if (!hasTextConflict && !hasPropConflict && (urlInfo != null && parentUrlInfo != null)
        && urlInfo.equals(parentUrlInfo.child(RepositoryPath.fromName(name)))) {
      this.resolvedUrl = null;
      setFlag(URL_FROM_PARENT, true);
    } else {
      this.resolvedUrl = urlInfo;
      setFlag(URL_FROM_PARENT, false);
    }
    setFlag(TEXT_CONFLICT, hasTextConflict);
    setFlag(PROP_CONFLICT, hasPropConflict);

    properties.putLong("external-revision", externalRevision);
  }

  public void setStatuses(
      NodeStatus3 contentStatus,
      NodeStatus3 remoteStatus,
      PropertyStatus propertyStatus) {
    this.workingStatus = contentStatus;
    this.repositoryStatus = remoteStatus;
    this.propertyStatus = propertyStatus;
  }

  public boolean hasTreeConflict() {
    return hasFlag(TREE_CONFLICT);
  }

  public void setTreeConflict(TreeConflict treeConflict) {
    // The flag mirrors whether a tree conflict object is present; hasTreeConflict() reads only the
    // flag.
    setFlag(TREE_CONFLICT, treeConflict != null);
    properties.put("tree-conflict", treeConflict);
  }

  public File getConflictOldFile() {
    return (File) properties.get("conflict-old-file");
  }

  public File getConflictNewFile() {
    return (File) properties.get("conflict-new-file");
  }

  public File getConflictWrkFile() {
    return (File) properties.get("conflict-wrk-file");
  }

  public void setConflictFiles(File oldFile, File newFile, File wrkFile) {
    properties.put("conflict-old-file", oldFile);
    properties.put("conflict-new-file", newFile);
    properties.put("conflict-wrk-file", wrkFile);
  }

  /** The directory node the file belongs to. */
  public NodeInfo getNode() {
    return getParent();
  }

  /** The working status, under the name the file collectors read it by. */
  public NodeStatus3 getStatus() {
    return getWorkingStatus();
  }

  public RepoPath getPath() {
    return getLocation();
  }

  private boolean hasFlag(byte flag) {
    // True only when every bit of the mask is set.
    return (flags & flag) == flag;
  }

  private void setFlag(byte flag, boolean enabled) {
    if (enabled) {
      flags |= flag;
    } else {
      // ~flag clears just this bit and leaves the other flags as they are.
      flags &= ~flag;
    }
  }

}
