/*
 * Two identity-compared constants; RequestDispatcher routes HIGH to its recursive queue and LOW to
 * its normal one.
 */
package talvatra;

public class Priority {
    public static final Priority HIGH = new Priority("high");
    public static final Priority LOW = new Priority("low");

    private final String label;

    private Priority(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
