package talvatra;

/**
 * One changed range of a line diff, bounds included: lines startA to endA of side A stand where
 * lines startB to endB of side B stand (an end one before its start: no lines on that side), and
 * whether the range is a change of its own or was joined from several.
 */
public final class ChangeRange {
  private final int startA;
  private final int endA;
  private final int startB;
  private final int endB;
  private final boolean single;

  public ChangeRange(int startA, int endA, int startB, int endB, boolean single) {
    this.startA = startA;
    this.endA = endA;
    this.startB = startB;
    this.endB = endB;
    this.single = single;
  }

  public int getStartA() {
    return startA;
  }

  public int getEndA() {
    return endA;
  }

  public int getStartB() {
    return startB;
  }

  public int getEndB() {
    return endB;
  }

  public String toString() {
    return startA + ".." + endA + " <> " + startB + ".." + endB + (single ? "" : " (joined)");
  }
}
