package talvatra;

/**
 * Names of the file table columns that show the values of SVN properties (svn:mime-type,
 * svn:eol-style, svn:keywords, svn:needs-lock, svn:executable, svn:mergeinfo).
 */
public final class PropertyNames {
  private PropertyNames() {
  }

  public static String type() {
    return Messages2.get("Type");
  }

  public static String eol() {
    return Messages2.get("EOL-Style");
  }

  public static String keywords() {
    return Messages2.get("Keywords");
  }

  public static String needsLock() {
    return Messages2.get("Needs Lock");
  }

  public static String executable() {
    return Messages2.get("Executable");
  }

  public static String mergeInfo() {
    return Messages2.get("Merge Info");
  }
}
