package talvatra;

/**
 * The path a change set dialog is anchored at: the common path of the entries it concerns.
 */
public final class PathHolder {
  private final RepoPath path;

  public PathHolder(RepoPath path) {
    this.path = path;
  }

  public RepoPath getPath() {
    return path;
  }
}
