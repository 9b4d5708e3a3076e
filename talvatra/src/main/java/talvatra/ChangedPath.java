package talvatra;

/**
 * A path a revision changed: its location, the action, its kind (null when unknown) and the copy
 * source, if any.
 */
public final class ChangedPath {

  private final RepositoryLocation root;
  private final RepositoryPath path;
  private final ChangeAction2 action;
  private final NodeType nodeKind;
  private final RepositoryLocation copyFromPath;
  private final long copyFromRevision;

  /** path is taken from the repository root. */
  public ChangedPath(RepositoryLocation root, RepositoryPath path, ChangeAction2 action, NodeType nodeKind,
                     RepositoryLocation copyFromPath, long copyFromRevision) {
    this.root = root;
    this.path = path;
    this.action = action;
    this.nodeKind = nodeKind;
    this.copyFromPath = copyFromPath;
    this.copyFromRevision = copyFromRevision;
  }

  public RepositoryLocation getPath() {
    return root.resolve(path);
  }

  /** The path from the repository root without the leading '/'. */
  public String getPathString() {
    return path.getRelativePath();
  }

  public ChangeAction2 getAction() {
    return action;
  }

  public NodeType getNodeKind() {
    return nodeKind;
  }

  public RepositoryLocation getCopyFromPath() {
    return copyFromPath;
  }

  public long getCopyFromRevision() {
    return copyFromRevision;
  }

  /** The copy source at its revision, null when the path was not copied. */
  public FixedRevisionLocation getCopyFrom() {
    return copyFromPath != null ? new FixedRevisionLocation(copyFromPath, copyFromRevision) : null;
  }

  @Override
  public String toString() {
    return action + " " + path;
  }
}
