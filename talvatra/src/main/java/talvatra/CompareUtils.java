/*
 * Static comparison helpers that return the usual negative, zero or positive result. The
 * null-aware variants sort null after non-null values. compareVersions and compareSegments compare
 * dotted strings part by part, and applyOrder flips a result for descending sorts.
 */
package talvatra;

import java.util.Comparator;

public class CompareUtils {
    public static final Comparator DEFAULT_COMPARATOR = new StringNameComparator();

    /**
     * Identical references, including two nulls, are equal; otherwise a non-null v1 decides
     * through its own equals.
     */
    public static boolean equalsNullSafe(Object v1, Object v2) {
        if (v1 == v2) {
            return true;
        }
        if (v1 == null) {
            return false;
        }
        return v1.equals(v2);
    }

    /**
     * Null sorts last: compareNullSafe(null, "a") is 1 and compareNullSafe("a", null) is -1.
     */
    public static int compareNullSafe(Comparable c1, Comparable c2) {
        if (c1 == null) {
            if (c2 == null) {
                return 0;
            } else {
                return 1;
            }
        }
        if (c2 == null) {
            return -1;
        }
        return c1.compareTo(c2);
    }

    public static int compareInts(int v1, int v2) {
        if (v1 == v2) {
            return 0;
        }
        return v1 > v2 ? 1 : -1;
    }

    public static int compare(long v1, long v2) {
        return compareLongs(v1, v2);
    }

    public static int compareLongs(long v1, long v2) {
        if (v1 == v2) {
            return 0;
        }
        return v1 > v2 ? 1 : -1;
    }

    public static int compareDoubles(double v1, double v2) {
        if (v1 == v2) {
            return 0;
        } else if (v1 > v2) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Looks only at nullity, with the same null-last order. Two non-null values always give 0,
     * leaving the tie to a later comparison.
     */
    public static int compareNullity(Object v1, Object v2) {
        if (v1 == null) {
            if (v2 == null) {
                return 0;
            } else {
                return 1;
            }
        }
        if (v2 == null) {
            return -1;
        }
        return 0;
    }

    public static int applyOrder(int order, boolean reverse) {
        return reverse ? -order : order;
    }

    /**
     * True sorts first: compareBooleans(false, true) returns 1.
     */
    public static int compareBooleans(boolean v1, boolean v2) {
        if (v1 == v2) {
            return 0;
        }
        return v2 ? 1 : -1;
    }

    public static boolean equalsBytes(byte[] first, byte[] second) {
        if (first == null) {
            return second == null;
        }
        if (second == null) {
            return false;
        }
        if (first.length != second.length) {
            return false;
        }
        for (int i = 0; i < first.length; ++i) {
            if (first[i] != second[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Case is ignored first and only breaks a tie, so "a" and "A" still get a non-zero order from
     * compareTo.
     */
    public static int compareIgnoreCase(String first, String second) {
        final int result = first.compareToIgnoreCase(second);
        if (result != 0) {
            return result;
        }
        return first.compareTo(second);
    }

    /**
     * Walks both strings with one NumberScanner each. It compares the current numeric values, then
     * advances both scanners together until neither has digits.
     */
    public static int compareVersions(String v1, String v2) {
        final NumberScanner scan1 = new NumberScanner(v1);
        final NumberScanner scan2 = new NumberScanner(v2);
        while (scan1.hasDigits || scan2.hasDigits) {
            // A side that has run out of digits counts as zero, so it loses only when the other
            // side's current value is non-zero.
            if (!scan1.hasDigits) {
                if (scan2.value != 0) {
                    return -1;
                }
            } else if (!scan2.hasDigits) {
                if (scan1.value != 0) {
                    return 1;
                }
            } else {
                final int c = compareLongs(scan1.value, scan2.value);
                if (c != 0) {
                    return c;
                }
            }
            scan1.readNumber();
            scan2.readNumber();
        }
        return 0;
    }

    /**
     * Splits both strings at dots and compares them segment by segment with one shared start
     * index. Sharing the index works because a pair of segments of unequal length ends the
     * comparison.
     */
    public static int compareSegments(String first, String second) {
        Preconditions.checkNotNull((Object) first);
        Preconditions.checkNotNull((Object) second);
        for (int i = 0; i < first.length() || i < second.length();) {
            final int n1 = findSegmentEnd(first, i);
            final int n2 = findSegmentEnd(second, i);
            // A shorter segment sorts first regardless of its characters. For "1.10" against "1.9"
            // the second segments end at 4 and 3, so the result is 1. When one string runs out,
            // "1" against "1.2" compares ends 1 and 3 and gives -1.
            if (n1 != n2) {
                return compareInts(n1, n2);
            }
            for (int j = i; j < n1; j++) {
                final char c1 = first.charAt(j);
                final char c2 = second.charAt(j);
                if (c1 != c2) {
                    // Equal-length segments are ordered by the first differing character code, so
                    // the result can have any magnitude.
                    return c1 - c2;
                }
            }
            // Skips past the dot; after the last segment i passes both lengths and the loop stops.
            i = n1 + 1;
        }
        return 0;
    }

    /**
     * Returns the index of the next dot at or after start, or the string's length when none
     * remains, so a start beyond the last dot yields the length.
     */
    private static int findSegmentEnd(String str, int start) {
        Preconditions.checkNotNull((Object) str);
        final int index = str.indexOf('.', start);
        if (index < 0) {
            return str.length();
        }
        return index;
    }
}
