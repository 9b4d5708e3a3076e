package talvatra;

/**
 * Number checks.
 */
final class NumberUtils {

  private NumberUtils() {
  }

  /**
   * False for NaN and the infinities.
   */
  public static boolean isFinite(double value) {
    return !Double.isNaN(value) && !Double.isInfinite(value);
  }
}
