package talvatra;

/**
 * A branch or tag chosen in the tag browser: its path (with the branch flag) and the last revision
 * it existed in, null while it still exists.
 */
public final class PathRevision {
  private final PathSpec path;
  private final Long revision;

  public PathRevision(PathSpec path, Long revision) {
    this.path = Preconditions.checkNotNull(path);
    this.revision = revision;
  }

  public PathSpec getPath() {
    return path;
  }

  public Long getRevision() {
    return revision;
  }
}
