package talvatra;

/**
 * Gives a path its directory form, ending in "/", so that a prefix test on it only matches whole
 * path segments ("/a/b/" starts "/a/b/c" but not "/a/bc").
 */
public final class TextEscaper {

  private TextEscaper() {
  }

  public static String escape(String path) {
    return path.endsWith("/") ? path : path + "/";
  }

  public static String commonPrefix(String path) {
    return escape(path);
  }
}
