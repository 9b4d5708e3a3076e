package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Compares the left and right lines of a comparison input: lines match when their text is equal,
 * once whitespace or case changes are ignored if asked. The result is the changed ranges in order,
 * as {@link ChangeRange}s (A the left side, B the right one).
 */
final class DiffComputer {
    private final ComparisonInput input;
    private final boolean ignoreWhitespaces;
    private final boolean ignoreCase;
    private final CancellationCheck check;

    DiffComputer(ComparisonInput input, boolean ignoreWhitespaces, boolean ignoreCase, CancellationCheck check) {
        this.input = Preconditions.checkNotNull(input);
        this.ignoreWhitespaces = ignoreWhitespaces;
        this.ignoreCase = ignoreCase;
        this.check = Preconditions.checkNotNull(check);
    }

    /**
     * @throws CancelledException when the check reports the comparison cancelled
     */
    public List compute() throws CancelledException {
        check.checkCancelled();
        final String[] left = new String[input.getLeftCount()];
        for (int i = 0; i < left.length; i++) {
            left[i] = normalize(input.getLeftLine(i));
        }
        final String[] right = new String[input.getRightCount()];
        for (int i = 0; i < right.length; i++) {
            right[i] = normalize(input.getRightLine(i));
        }
        check.checkCancelled();
        final List blocks = CompareLoader.diff(left, right);
        check.checkCancelled();
        final List ranges = new ArrayList(blocks.size());
        for (Iterator i = blocks.iterator(); i.hasNext();) {
            final DiffBlock block = (DiffBlock)i.next();
            ranges.add(new ChangeRange(block.getStart1(), block.getStart1() + block.getLength1() - 1,
                    block.getStart2(), block.getStart2() + block.getLength2() - 1, true));
        }
        return ranges;
    }

    private String normalize(String line) {
        final String text = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
        return TextComparison.normalize(text, ignoreWhitespaces, ignoreCase);
    }
}
