package talvatra;

/**
 * Rounding and sign of numbers, as the views' layout code needs them.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /**
     * @return the nearest int, halves rounded up (2.5 gives 3, -2.5 gives -2)
     */
    public static int round(double value) {
        return (int)Math.floor(value + 0.5);
    }

    /**
     * @return the smallest whole number not below the value (41.6 gives 42)
     */
    public static long roundUp(double value) {
        return (long)Math.ceil(value);
    }

    /**
     * @return -1, 0 or 1
     */
    public static int sign(int value) {
        return Integer.signum(value);
    }
}
