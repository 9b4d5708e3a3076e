/*
 * Counts the characters of a long in decimal: 0 gives 1, 120 gives 3, and the minus sign adds one,
 * so -120 gives 4.
 */
package talvatra;

public class NumberUtil {
  public static int digitCount(final long number) {
    if (number == 0) {
      return 1;
    }
    int digits = (number > 0) ? 0 : 1;
    for (long temp = Math.abs(number); temp > 0; temp /= 10) {
      digits++;
    }
    return digits;
  }
}
