package talvatra;

/**
 * What a log run was made for, handed on with its entries: the start (location and revision the
 * log begins at), the target path the log view follows, the reference URL its log cache is looked
 * up by, and the repository root. The log view, its actions, the change loader and the revision
 * graph read it.
 */
public final class LogBatch {
  private final FixedRevisionLocation start;
  private final RepositoryLocation target;
  private final RepositoryLocation reference;
  private final RepositoryLocation root;

  public LogBatch(FixedRevisionLocation start, RepositoryLocation target, RepositoryLocation reference, RepositoryLocation root) {
    this.start = start;
    this.target = target;
    this.reference = reference;
    this.root = root;
  }

  public FixedRevisionLocation getStart() {
    return start;
  }

  public FixedRevisionLocation getFixedLocation() {
    return start;
  }

  public FixedRevisionLocation getTarget() {
    return start;
  }

  /** The path the log view follows and selects by default. */
  public RepositoryLocation getPath() {
    return target;
  }

  public RepositoryLocation getDefaultPath() {
    return target;
  }

  public RepositoryLocation getRepositoryUrl() {
    return reference;
  }

  /** The base URL a log of another path started from this one keeps, when it lies above. */
  public RepositoryLocation getBase() {
    return reference;
  }

  /** The path a log started from this one follows when no branch layout maps it. */
  public RepositoryLocation getFallback() {
    return target;
  }

  public RepositoryLocation getRoot() {
    return root;
  }

  public RepositoryLocation getRootUrl() {
    return root;
  }
}
