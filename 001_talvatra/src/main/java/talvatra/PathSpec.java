package talvatra;

/**
 * A branch or tag named for a resolve: the name, and whether it is a branch (true) or a tag.
 */
public final class PathSpec {

  private final String path;
  private final boolean recursive;

  public PathSpec(String path, boolean recursive) {
    this.path = path;
    this.recursive = recursive;
  }

  public String getPath() {
    return path;
  }

  public String asString() {
    return getPath();
  }

  public boolean isRecursive() {
    return recursive;
  }
}
