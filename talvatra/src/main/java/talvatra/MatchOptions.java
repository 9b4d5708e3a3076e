package talvatra;

/**
 * How a typed search key is matched against a row's text: as its start, with or without regard
 * to case.
 */
public final class MatchOptions {
  /**
   * The key matches the start of the text, whatever the case.
   */
  public static final MatchOptions DEFAULT = new MatchOptions(false);

  private final boolean caseSensitive;

  public MatchOptions(boolean caseSensitive) {
    this.caseSensitive = caseSensitive;
  }

  public boolean isCaseSensitive() {
    return caseSensitive;
  }
}
