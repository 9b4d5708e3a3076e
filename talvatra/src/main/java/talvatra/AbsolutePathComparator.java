/*
 * Orders AbsolutePaths by the string order of their case keys, so spellings differing only in case
 * on Windows compare equal.
 */
package talvatra;

import java.util.Comparator;

public class AbsolutePathComparator implements Comparator {
    public int compareCaseKeys(final AbsolutePath first, final AbsolutePath second) {
        return first.getCaseKey().compareValues(second.getCaseKey());
    }

    public int compare(final Object o, final Object obj) {
        return compareCaseKeys((AbsolutePath) o, (AbsolutePath) obj);
    }
}
