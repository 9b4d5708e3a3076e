package talvatra;

/**
 * The offsets of a word in a text, as the spell checker reports a misspelling.
 */
public final class WordRange {
  private final int start;
  private final int end;

  public WordRange(int start, int end) {
    this.start = start;
    this.end = end;
  }

  public int start() {
    return start;
  }

  public int end() {
    return end;
  }
}
