/*
 * Walks a copy of a change-range list one range at a time, keeping the current range's A and B
 * bounds and the previous range's ends. When the cursor is exhausted, all four bounds are set to
 * Integer.MAX_VALUE, which hasMore tests.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

final class RangeCursor {

  private final List ranges;
  private int startA = -1;
  private int endA = -1;
  private int startB = -1;
  private int endB = -1;
  private int previousEndA;
  private int previousEndB;

  public RangeCursor(List ranges) {
    this.ranges = new ArrayList(ranges);
    this.advance();
  }

  public boolean hasMore() {
    return startB < Integer.MAX_VALUE;
  }

  public int getStartA() {
    return startA;
  }

  public int getStartB() {
    return startB;
  }

  public int getEndB() {
    return endB;
  }

  public int consumeUntil(int value) {
    Preconditions.check(value <= endB);
    Preconditions.check((value - startB + 1) >= 0);

    // Example: A 10..14 with B 20..22 and value 21 gives span 4 and returns 13, leaving A 14 and B
    // 22 as current. With A 10..10 and value 20, the span is -1 and startA - 1 = 9 is returned,
    // meaning no A lines.
    int span = endA - startA + 1 - (endB - value);
    int lastA = Math.max(startA + span - 1, startA - 1);
    if (endB >= value + 1) {
      startA = lastA + 1;
      startB = value + 1;
    } else {
      advance();
    }

    return lastA;
  }

  public int mapIndex(int value) {
    Preconditions.check(value <= startB);
    Preconditions.check(value > previousEndB);
    if (startA == Integer.MAX_VALUE || startB == Integer.MAX_VALUE) {
      return previousEndA + (value - previousEndB);
    }
    // Maps an unchanged B line by its distance from the current range's start, but never to or
    // before the previous range's A end. Example: the previous range ends at A 14 and the current
    // one starts at A 30 with B 40, so value 25 gives max(15, 15) = 15.
    return Math.max(previousEndA + 1, startA - (startB - value));
  }

  public int mapRange(int start, int length) {
    Preconditions.check(start + length - 1 < startB);
    int end = mapIndex(start) + length - 1;
    if (startA == Integer.MAX_VALUE) {
      Preconditions.check(startB == Integer.MAX_VALUE);
      return end;
    }
    return Math.min(end, startA - 1);
  }

  private void advance() {
    previousEndA = endA;
    previousEndB = endB;

    if (ranges.isEmpty()) {
      endB = startB = endA = startA = Integer.MAX_VALUE;
    } else {
      ChangeRange range = (ChangeRange) ranges.remove(0);
      startA = range.getStartA();
      endA = range.getEndA();
      startB = range.getStartB();
      endB = range.getEndB();
    }
  }
}
