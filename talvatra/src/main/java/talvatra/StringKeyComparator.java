/*
 * Compares objects by a string key that subclasses extract through keyOf. Identical key
 * references, including two nulls, are equal; a single null key is ordered by
 * CompareUtils.compareNullity, and two non-null keys are compared ignoring case.
 */
package talvatra;

import java.util.Comparator;

public abstract class StringKeyComparator implements Comparator {

    protected abstract String keyOf(Object a);

    protected StringKeyComparator() {
    }

    public int compare(Object a, Object b) {
        String aKey = keyOf(a);
        String bKey = keyOf(b);

        if (aKey == bKey) {
            return 0;
        }

        int nullity = CompareUtils.compareNullity(aKey, bKey);
        if (nullity != 0) {
            return nullity;
        }

        return compareKeys(aKey, bKey);
    }

    private int compareKeys(String aKey, String bKey) {
        return CompareUtils.compareIgnoreCase(aKey, bKey);
    }
}
