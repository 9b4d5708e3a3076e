package talvatra;

/**
 * A row of a check list of repository paths: the path and whether it is checked.
 */
public final class PathItem {
  private final RepoPath path;
  private boolean selected;

  public PathItem(RepoPath path) {
    this.path = Preconditions.checkNotNull(path);
  }

  public RepoPath getPath() {
    return path;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
