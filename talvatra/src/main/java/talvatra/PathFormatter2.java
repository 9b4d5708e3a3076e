package talvatra;

/**
 * The plain label of a location: its decoded URL, followed by the revision in parentheses when
 * one is given.
 */
public final class PathFormatter2 implements LabelProvider2 {

  public static final PathFormatter2 DEFAULT = new PathFormatter2();
  public static final PathFormatter2 INSTANCE = DEFAULT;
  public static final PathFormatter2 FORMATTER = DEFAULT;

  private PathFormatter2() {
  }

  /** "label (123)", or the label alone for a null revision. */
  public static String format(String label, Long revision) {
    return revision != null ? label + " (" + revision + ")" : label;
  }

  public String getDisplayName(RepositoryLocation location) {
    return location.toDisplayString();
  }

  public String getDisplayNameAtRevision(RepositoryLocation location, Long revision) {
    return format(getDisplayName(location), revision);
  }
}
