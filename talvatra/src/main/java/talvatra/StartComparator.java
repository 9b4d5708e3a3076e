package talvatra;

import java.util.Comparator;

/**
 * Orders LongRange values by lower bound only, the order in which RangeSet keeps and
 * binary-searches its list.
 */
final class StartComparator implements Comparator {
    public int compareStart(LongRange left, LongRange right) {
        return CompareUtils.compareLongs(left.getFrom(), right.getFrom());
    }

    public int compare(Object o1, Object o2) {
        return compareStart((LongRange) o1, (LongRange) o2);
    }
}
