/*
 * Runs a Callback with its settings and completion objects, all three required non-null at
 * construction, and calls completion.onFinished when the run ends, even if the callback throws.
 */
package talvatra;

public class RunnableTask implements Runnable {
    private final Callback runnable;
    private final ExecutionSettings listener;
    private final OperationCallbacks completion;

    public RunnableTask(Callback runnable, ExecutionSettings listener, OperationCallbacks completion) {
        Preconditions.checkNotNull(runnable);
        Preconditions.checkNotNull(listener);
        Preconditions.checkNotNull(completion);
        this.runnable = runnable;
        this.listener = listener;
        this.completion = completion;
    }

    public void run() {
        try {
            this.runnable.execute(this.listener, this.completion);
        } catch (CommitException ignored) {
            // ignored; completion is still signalled below
        } finally {
            this.completion.onFinished();
        }

    }
}
