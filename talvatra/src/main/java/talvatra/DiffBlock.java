package talvatra;

/**
 * One changed range of a diff: length1 lines at start1 of the left side stand where length2 lines
 * at start2 of the right side stand. A length of 0 is a pure insertion or deletion.
 */
public final class DiffBlock {
  private final int start1;
  private final int length1;
  private final int start2;
  private final int length2;

  public DiffBlock(int start1, int length1, int start2, int length2) {
    this.start1 = start1;
    this.length1 = length1;
    this.start2 = start2;
    this.length2 = length2;
  }

  public int getStart1() {
    return start1;
  }

  public int getLength1() {
    return length1;
  }

  public int getStart2() {
    return start2;
  }

  public int getLength2() {
    return length2;
  }

  public int getLeftLength() {
    return getLength1();
  }

  public int getRightLength() {
    return getLength2();
  }

  public String toString() {
    return start1 + "+" + length1 + " <> " + start2 + "+" + length2;
  }
}
