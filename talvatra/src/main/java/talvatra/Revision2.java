/*
 * Holds an optional revision number, where only the shared HEAD instance carries null, and
 * converts between revisions and "path@rev" strings. stripRevisionSuffix cuts a trailing "@HEAD"
 * in any case or "@digits". parse reuses it to locate the suffix and turns the remainder into HEAD
 * or a number.
 */
package talvatra;

/**
 * This class represents an SVN revision.
 */
public class Revision2 {
  public static final Revision2 HEAD = new Revision2(null);
  private final Long number;

  public static String format(Revision2 revision) {
    if (revision == null) {
      return null;
    }
    if (revision == HEAD) {
      return "HEAD";
    }
    return String.valueOf(revision.number);
  }

  /**
   * Any existing suffix is replaced: ("trunk@5", revision 7) gives "trunk@7", and a null peg gives
   * just "trunk".
   */
  public static String formatWithRevision(String value, Revision2 peg) {
    if (value == null) {
      return null;
    }
    String result = stripRevisionSuffix(value);
    if (peg != null) {
      result += "@" + format(peg);
    }
    return result;
  }

  public static String stripRevisionSuffix(String value) {
    if (value == null) {
      return value;
    }
    if (value.toLowerCase().endsWith("@head")) {
      return value.substring(0, value.length() - "@HEAD".length());
    }
    // Scans back over trailing digits without passing index 0: "trunk@123" gives "trunk", "file@"
    // gives "file", and "@7" gives the empty string.
    int offset = value.length() - 1;
    while (offset > 0 && Character.isDigit(value.charAt(offset))) {
      offset--;
    }
    if (offset >= 0 && value.charAt(offset) == '@') {
      return value.substring(0, offset);
    }
    return value;
  }

  public static Revision2 parse(String value) {
    String path = stripRevisionSuffix(value);
    // A null value returns here before value.length() is read; an unchanged length means no suffix
    // was found.
    if (path == null || path.length() == value.length()) {
      return null;
    }
    String revision = value.substring(path.length() + 1);
    if (revision.toLowerCase().equals("head")) {
      return HEAD;
    }
    try {
      // An empty suffix, as in "file@", or digits too large for a long raise NumberFormatException
      // and give null.
      return new Revision2(new Long(revision));
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public static Revision2 of(Long revision) {
    if (revision == null) {
      return HEAD;
    }
    return new Revision2(revision);
  }

  public static Long numberOrDefault(Revision2 revision, Long defaultRevisionNumber) {
    // HEAD has no number, so it yields null rather than the default; only a null revision gets the
    // default.
    return revision != null ? revision.number : defaultRevisionNumber;
  }

  private Revision2(Long revisionNumber) {
    this.number = revisionNumber;
  }

  @Override
  public int hashCode() {
    return this.number != null ? (int) this.number.longValue() : 0;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || o.getClass() != this.getClass()) {
      return false;
    }
    Revision2 other = (Revision2) o;
    return CompareUtils.equalsNullSafe(this.number, other.number);
  }

}
