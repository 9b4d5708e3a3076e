/*
 * Keeps a list of disjoint, inclusive long ranges sorted by start, with operations to add, cut out
 * and query ranges. Adding inserts at the binary-search position, then merges neighbours that
 * overlap or touch. Removing drops the ranges that lie wholly inside the cut and trims or splits
 * the ranges at its edges. add, remove and contains synchronize on the set; persistence writes and
 * reads the list under "entries".
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RangeSet implements Persistable {

    private final List ranges;

    public RangeSet() {
        ranges = new ArrayList();
    }

    /**
     * Returns false when the new range lies inside the range found at the insertion point (or the
     * last range, when the point is past the end); otherwise it inserts, merges and returns true.
     */
    public synchronized boolean add(long from, long to) {
        LongRange entry = new LongRange(from, to);

        if (ranges.isEmpty()) {
            ranges.add(entry);
            return true;
        }

        // An exact start match gives that index; otherwise the negative result is converted to the
        // insertion point.
        int position = Collections.binarySearch(ranges, entry, new StartComparator());
        if (position < 0) {
            position = -(position + 1);
        }

        // Past the end, the last range is checked, because it is the only range that can contain a
        // range starting after every other start.
        LongRange existing = (LongRange) ranges.get(position < ranges.size() ? position : ranges.size() - 1);
        if (existing.getFrom() <= entry.getFrom() && entry.getTo() <= existing.getTo()) {
            return false;
        }

        ranges.add(position, entry);

        // First tries to fold the new range into its left neighbour, then keeps absorbing
        // following ranges until a gap remains. Example: [1,5],[10,12] plus [6,9] gives
        // [1,5],[6,9],[10,12], then [1,9],[10,12], then [1,12].
        int index = mergeWithNext(position - 1) ? position - 1 : position;
        while (mergeWithNext(index));
        return true;
    }

    public synchronized boolean remove(long from, long to) {
        // start becomes the last range whose start is at or before from, or -1 when every range
        // starts after from.
        int start = Collections.binarySearch(ranges, new LongRange(from, from), new StartComparator());
        if (start < 0) {
            start = -(start + 1) - 1;
        }
        // end becomes the first range whose end is at or after to, or ranges.size() when every
        // range ends before to.
        int end = Collections.binarySearch(ranges, new LongRange(to, to), new EndComparator());
        if (end < 0) {
            end = -(end + 1);
        }

        // The two searches cross when from is greater than to, and nothing is removed.
        if (start > end) {
            return false;
        }

        // Ranges strictly between the two boundary ranges lie wholly inside the cut, so they are
        // deleted; end moves down with each deletion.
        while (start + 1 < end) {
            ranges.remove(start + 1);
            end--;
        }

        // Both boundaries fall in one range, so that range is replaced by up to two pieces outside
        // the cut. Example: removing [4,6] from [1,10] gives [1,3],[7,10]; the right piece is
        // inserted first so the left one ends up before it.
        if (start == end) {
            LongRange sub = (LongRange) ranges.get(start);
            ranges.remove(start);
            if (sub.getTo() > to) {
                ranges.add(start, new LongRange(to + 1, sub.getTo()));
            }
            if (sub.getFrom() < from) {
                ranges.add(start, new LongRange(sub.getFrom(), from - 1));
            }
            return true;
        }

        // The right boundary is handled before the left because edits at end never shift the index
        // start.
        if (end < ranges.size()) {
            LongRange sub = (LongRange) ranges.get(end);
            if (sub.getFrom() <= to) {
                ranges.remove(end);
                if (to < sub.getTo()) {
                    ranges.add(end, new LongRange(to + 1, sub.getTo()));
                }
            }
        }

        // If the left boundary range reaches into the cut, only its part below from is kept.
        if (start >= 0) {
            LongRange sub = (LongRange) ranges.get(start);
            if (sub.getTo() >= from) {
                ranges.remove(start);
                if (sub.getFrom() < from) {
                    ranges.add(start, new LongRange(sub.getFrom(), from - 1));
                }
            }
        }

        // Also returns true when no range overlapped the cut. Example: remove(5,6) on [1,3]
        // changes nothing.
        return true;
    }

    /**
     * Finds the last range starting at or before from and checks that it covers the whole query.
     * Example: with [1,5],[8,9], contains(2,4) is true and contains(4,8) is false.
     */
    public synchronized boolean contains(long from, long to) {
        if (ranges.size() == 0) {
            return false;
        }

        LongRange query = new LongRange(from, from);
        int position = Collections.binarySearch(ranges, query, new StartComparator());
        if (position < 0) {
            position = -(position + 1);
            // Steps back from the insertion point to the range starting before from, the only
            // range that could contain from.
            position--;
        }

        if (position < 0) {
            return false;
        }
        if (position >= ranges.size()) {
            position = ranges.size() - 1;
        }

        LongRange entry = (LongRange) ranges.get(position);
        return from >= entry.getFrom() && to <= entry.getTo();
    }

    /**
     * Joins the range at pos with the next one when they overlap or touch, replacing both with a
     * single range. Returns false for a pos with no next range.
     */
    private boolean mergeWithNext(int pos) {
        if (pos < 0 || pos >= ranges.size() - 1) {
            return false;
        }

        LongRange first = (LongRange) ranges.get(pos);
        LongRange second = (LongRange) ranges.get(pos + 1);
        // Relies on the list being sorted by start.
        Preconditions.assertTrue(second.getFrom() >= first.getFrom());

        // The -1 makes adjacent ranges merge too. Example: [1,5] and [6,9] become [1,9], while
        // [1,5] and [7,9] stay separate.
        if (first.getTo() < second.getFrom() - 1) {
            return false;
        }

        ranges.remove(pos);
        ranges.remove(pos);
        long min = first.getFrom();
        // The larger end is kept because the second range may lie entirely inside the first.
        long max = Math.max(first.getTo(), second.getTo());

        ranges.add(pos, new LongRange(min, max));

        return true;
    }

    public void writeTo(StateWriter out) {
        out.writeList("entries", ranges);
    }

    public void readFrom(StateReader in) {
        in.readList("entries", ranges);
    }
}
