package talvatra;

/**
 * Text forms of repository paths for display.
 */
public final class RepositoryPaths {
  private RepositoryPaths() {
  }

  /**
   * A relative path without its leading slash, as "branches/b1/src"; the empty path shows as ".".
   */
  public static String toDisplayString(RepositoryPath path) {
    if (path.isRoot()) {
      return ".";
    }
    return path.getPathString().substring(1);
  }
}
