package talvatra;

/**
 * The line separator that text gets when it is copied or written: CR, LF or CR+LF, or DEFAULT,
 * which keeps every line's own separator.
 */
public final class CopyOptions {
  public static final CopyOptions DEFAULT = new CopyOptions(null);
  public static final CopyOptions CR = new CopyOptions("\r");
  public static final CopyOptions LF = new CopyOptions("\n");
  public static final CopyOptions CRLF = new CopyOptions("\r\n");
  public static final CopyOptions SYSTEM = of(System.getProperty("line.separator"));

  private final String lineSeparator;

  private CopyOptions(String lineSeparator) {
    this.lineSeparator = lineSeparator;
  }

  /**
   * The options for the separator "\r", "\n" or "\r\n"; DEFAULT for null or anything else.
   */
  public static CopyOptions of(String lineSeparator) {
    if ("\r".equals(lineSeparator)) {
      return CR;
    }
    if ("\n".equals(lineSeparator)) {
      return LF;
    }
    if ("\r\n".equals(lineSeparator)) {
      return CRLF;
    }
    return DEFAULT;
  }

  public static CopyOptions ofEol(String lineSeparator) {
    return of(lineSeparator);
  }

  /**
   * Null for DEFAULT.
   */
  public String getLineSeparator() {
    return lineSeparator;
  }
}
