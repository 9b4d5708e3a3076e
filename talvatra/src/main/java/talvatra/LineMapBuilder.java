package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Finds the changes inside the lines of changed ranges: where a range has as many lines on both
 * sides, each line and its counterpart map to their inner-line changes ({@link InnerLineRange}s),
 * by characters or by words as the merge settings ask; trailing whitespace is left out when the
 * settings trim the inner-line changes.
 */
final class LineMapBuilder {
    private LineMapBuilder() {
    }

    /**
     * @return each line of a changed range, of either side, to its inner-line changes
     */
    public static Map build(List ranges, EntryList left, EntryList right, MergeSettings options, CancellationCheck check) throws CancelledException {
        final boolean words = options.getIgnoreRules() == InnerLineComparisonType.WORDS;
        final Map map = new HashMap();
        for (Iterator i = ranges.iterator(); i.hasNext();) {
            check.checkCancelled();
            final ChangeRange range = (ChangeRange)i.next();
            if (range.getEndA() - range.getStartA() != range.getEndB() - range.getStartB()) {
                continue;
            }
            for (int a = range.getStartA(), b = range.getStartB(); a <= range.getEndA(); a++, b++) {
                final List inner = CompareLoader.innerRanges(text(left, a, options), text(right, b, options), words);
                map.put(left.getItem(a), inner);
                map.put(right.getItem(b), inner);
            }
        }
        return map;
    }

    private static String text(EntryList lines, int index, MergeSettings options) {
        String text = lines.getNameAt(index);
        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        if (options.isIgnoreEol()) {
            int end = text.length();
            while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
                end--;
            }
            text = text.substring(0, end);
        }
        return text;
    }
}
