package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Drops the changed ranges of a comparison that hold no change at the granularity the rules ask:
 * compared word by word, a change of the whitespace between words is no change. Marked ranges (joined from
 * marked lines) always stay.
 */
final class RangeFilter {
    private final SideInput input;
    private final List ranges;
    private final Set marked;
    private final InnerLineComparisonType rules;
    private final CancellationCheck check;

    RangeFilter(SideInput input, List ranges, Set marked, InnerLineComparisonType rules, CancellationCheck check) {
        this.input = Preconditions.checkNotNull(input);
        this.ranges = Preconditions.checkNotNull(ranges);
        this.marked = Preconditions.checkNotNull(marked);
        this.rules = rules;
        this.check = Preconditions.checkNotNull(check);
    }

    public List filter() throws CancelledException {
        final List kept = new ArrayList(ranges.size());
        for (Iterator i = ranges.iterator(); i.hasNext();) {
            check.checkCancelled();
            final ChangeRange range = (ChangeRange)i.next();
            if (marked.contains(range) || rules != InnerLineComparisonType.WORDS || !sameWords(range)) {
                kept.add(range);
            }
        }
        return kept;
    }

    private boolean sameWords(ChangeRange range) {
        final StringBuilder left = new StringBuilder();
        for (int i = range.getStartA(); i <= range.getEndA(); i++) {
            left.append(input.getLeftLine(i)).append(' ');
        }
        final StringBuilder right = new StringBuilder();
        for (int i = range.getStartB(); i <= range.getEndB(); i++) {
            right.append(input.getRightLine(i)).append(' ');
        }
        return Arrays.equals(left.toString().trim().split("\\s+"), right.toString().trim().split("\\s+"));
    }
}
