/*
 * Merges two sorted change-range lists that share the B coordinate into one list of DiffRange
 * values. Each step takes the range that starts first in B and maps the same B lines through the
 * other cursor's unchanged region. When both ranges start on the same line, it consumes both
 * instead. The two boolean flags record which side had a change there.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

final class DiffRangeMerger {

  public static List mergeRanges(List leftRange, List rightRange) {
    List result = new ArrayList();

    RangeCursor left = new RangeCursor(leftRange);
    RangeCursor right = new RangeCursor(rightRange);

    while (left.hasMore() || right.hasMore()) {
      int leftBase = left.getStartB();
      int rightBase = right.getStartB();
      // Example: left at B 2..4 and right at B 3..5 give B 2..2 as left-only, then B 3..4 from
      // both sides. Then B 5..5 comes out right-only, once the exhausted left cursor reports
      // startB as Integer.MAX_VALUE.
      if (leftBase >= rightBase && right.hasMore()) {
        if (rightBase >= leftBase && left.hasMore()) {
          int baseStart = right.getStartB();
          int baseEnd = Math.min(right.getEndB(), left.getEndB());
          int leftStart = left.getStartA();
          int leftEnd = left.consumeUntil(baseEnd);
          int rightStart = right.getStartA();
          int rightEnd = right.consumeUntil(baseEnd);
          result.add(new DiffRange(leftStart, leftEnd, rightStart, rightEnd, baseStart, baseEnd, true, true));
        } else {
          int baseStart = right.getStartB();
          int baseEnd = Math.min(right.getEndB(), left.getStartB() - 1);
          int length = baseEnd - baseStart + 1;
          int rightStart = right.getStartA();
          int rightEnd = right.consumeUntil(baseEnd);
          int leftStart = left.mapIndex(baseStart);
          int leftEnd = left.mapRange(baseStart, length);
          result.add(new DiffRange(leftStart, leftEnd, rightStart, rightEnd, baseStart, baseEnd, false, true));
        }
      } else {
        int baseStart = left.getStartB();
        int baseEnd = Math.min(left.getEndB(), right.getStartB() - 1);
        int length = baseEnd - baseStart + 1;
        int leftStart = left.getStartA();
        int leftEnd = left.consumeUntil(baseEnd);
        int rightStart = right.mapIndex(baseStart);
        int rightEnd = right.mapRange(baseStart, length);
        result.add(new DiffRange(leftStart, leftEnd, rightStart, rightEnd, baseStart, baseEnd, true, false));
      }
    }

    DiffRange previous = null;
    // Checks that consecutive results do not overlap and keep increasing in the three coordinates
    // tested.
    for (DiffRange range : (List<DiffRange>) result) {
      if (previous != null) {
        Preconditions.check(previous.getEndB() <= range.getStartB()
            && previous.getBaseEnd() <= range.getBaseStart()
            && previous.getEndA() <= range.getStartA()
            );
      }
      previous = range;
    }

    return result;
  }
}
