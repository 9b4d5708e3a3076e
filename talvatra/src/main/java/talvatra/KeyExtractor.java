package talvatra;

import java.util.Comparator;

/**
 * Gives the name key of the items of a tree level, and orders the items by it (null names as
 * StringCompareUtils places them).
 */
interface KeyExtractor extends Comparator {
  String nameOf(Object item);

  default int compare(Object first, Object second) {
    return StringCompareUtils.compareNullSafe(nameOf(first), nameOf(second));
  }
}
