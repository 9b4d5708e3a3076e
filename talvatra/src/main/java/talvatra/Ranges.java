/*
 * Inclusive range checks, clamping and interval overlap for ints, longs and doubles.
 */
package talvatra;

public final class Ranges {

  public static boolean isBetween(long min, long value, long max) {
    return min <= value && value <= max;
  }

  public static boolean isBetween(double min, double value, double max) {
    return min <= value && value <= max;
  }


  /**
   * min is checked before max, so when min exceeds max, values below min give min and all other
   * values give max.
   */
  public static int clamp(int min, int value, int max) {
    if(value < min) {
      return min;
    }
    if(value > max) {
      return max;
    }
    return value;
  }

  /**
   * A NaN value fails both comparisons and comes back as NaN.
   */
  public static double clamp(double min, double value, double max) {
    if(value < min) {
      return min;
    }
    if(value > max) {
      return max;
    }
    return value;
  }

  /**
   * Treats intervals as [start, end): [2, 8) and [5, 10) overlap by min(8, 10) - 5 = 3, while [1,
   * 3) and [5, 7) give -2, which is raised to 0. Empty intervals are rejected.
   */
  public static int overlap(int aStart, int aEnd, int bStart, int bEnd) {
    Preconditions.checkArgument(aEnd > aStart);
    Preconditions.checkArgument(bEnd > bStart);
    int max = Math.max(aStart, bStart);
    return Math.max(0, Math.min(aEnd, bEnd) - max);
  }
}
