package talvatra;

/**
 * Compares node names; a null name sorts as CompareUtils.compareNullSafe places it.
 */
final class StringCompareUtils {
  private StringCompareUtils() {
  }

  static int compareNullSafe(String first, String second) {
    return CompareUtils.compareNullSafe(first, second);
  }
}
