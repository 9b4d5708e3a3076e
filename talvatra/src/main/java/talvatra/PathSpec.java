package talvatra;

/**
 * A branch or tag named for a resolve: the name, and whether it is a branch (true) or a tag.
 */
public final class PathSpec {

  private final String path;
  private final boolean branch;

  public PathSpec(String path, boolean branch) {
    this.path = path;
    this.branch = branch;
  }

  public String getPath() {
    return path;
  }

  public String asString() {
    return getPath();
  }

  public boolean isBranch() {
    return branch;
  }
}
