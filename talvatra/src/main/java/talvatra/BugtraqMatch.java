package talvatra;

/**
 * One issue id found in a log message by {@link BugtraqMatcher}: its text and the offsets of its
 * first and last character (both inclusive).
 */
public final class BugtraqMatch {
  private final int start;
  private final int end;
  private final String bugId;

  public BugtraqMatch(int start, int end, String bugId) {
    this.start = start;
    this.end = end;
    this.bugId = bugId;
  }

  public int getStart() {
    return start;
  }

  public int getEnd() {
    return end;
  }

  public String getBugId() {
    return bugId;
  }
}
