package talvatra;

/**
 * Thrown by a comparison or merge when its task was cancelled.
 */
public class CancelledException extends Exception {
    public CancelledException() {
        super("Cancelled");
    }
}
