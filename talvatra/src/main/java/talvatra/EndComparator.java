/*
 * Orders LongRange values by their upper bound only, which lets RangeSet binary-search for the
 * first range ending at or after a point.
 */
package talvatra;

import java.util.Comparator;

final class EndComparator implements Comparator {
    public int compareEnd(LongRange left, LongRange right) {
        return CompareUtils.compareLongs(left.getTo(), right.getTo());
    }

    public int compare(Object o1, Object o2) {
        return compareEnd((LongRange) o1, (LongRange) o2);
    }
}
