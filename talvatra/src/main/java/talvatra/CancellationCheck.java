package talvatra;

/**
 * Asked by a long comparison between steps whether its task was cancelled.
 */
public interface CancellationCheck {
    /**
     * @throws CancelledException when the task was cancelled
     */
    void checkCancelled() throws CancelledException;
}
