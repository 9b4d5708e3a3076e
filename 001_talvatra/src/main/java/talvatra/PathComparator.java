package talvatra;

import java.util.Comparator;

/**
 * Orders path strings with StringUtil.compare. The held rule takes no part in the comparison.
 */
class PathComparator implements Comparator {
    final PathRule rule;

    PathComparator(PathRule rule) {
        this.rule = rule;
    }

    public int compareStrings(String first, String second) {
        return StringUtil.compare(first, second);
    }

    public int compare(Object first, Object second) {
        return this.compareStrings((String)first, (String)second);
    }
}
