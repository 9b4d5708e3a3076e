/*
 * Owns a RunnableQueue and a CancelGroup. dispatch enqueues a task with caller-supplied settings
 * and completion. scheduleWithProgress first suspends the group, then enqueues the task wrapped in
 * a CleanupCallback with the group as both settings and completion. Registered BackgroundTaskHost
 * listeners therefore see busy state, progress, status and cancellation for those tasks. shutdown
 * disposes the queue, then closes the group so isCancelled returns true.
 */
package talvatra;

public final class RunnableManager implements ProjectEventSource, JobQueue {
    static final Logger2 log = LoggerFactory2.getLogger("su.runnableManager");
    private final RunnableQueue queue;

    public static boolean checkCredentials(boolean isQuitting, ValueSource credentials) {
        // The confirm button reads as exit when quitting, otherwise as the close title; the
        // dialog's answer is returned unchanged.
        String buttonText = isQuitting ? MenuLabels2.getExit() : CloseTexts.getTitle();
        return Dialogs.confirm(Messages2.getTitle(), CommandStopMessages.getExitQuestion(isQuitting), CommandStopMessages.getBackgroundWarning(), buttonText, true, credentials);
    }

    public static RunnableManager create(RunnableQueueListener listener) {
        Preconditions.checkNotNull(listener);
        return new RunnableManager(listener);
    }

    public static RunnableManager createDefault() {
        // Passes a null listener to RunnableQueue, which create rejects through checkNotNull.
        return new RunnableManager((RunnableQueueListener) null);
    }

    private final CancelGroup cancellation = new CancelGroup();

    private RunnableManager(RunnableQueueListener listener) {
        this.queue = new RunnableQueue(listener);
    }

    public void dispatch(Callback task, ExecutionSettings settings, OperationCallbacks completion) {
        log.info("scheduled runnable " + ActionNames.nameOf(task));
        this.queue.enqueue(new LoggedRunnable(this, task, settings, completion, task));
    }

    public void scheduleWithProgress(Callback task) {
        this.cancellation.suspend();
        log.info("scheduled runnable " + ActionNames.nameOf(task));
        this.queue.enqueue(new LoggedProgressRunnable(this, new CleanupCallback(task, this.cancellation), this.cancellation, this.cancellation, task));
    }

    public void schedule(Callback task) {
        // Every task scheduled through the JobQueue entry point takes the progress path.
        scheduleWithProgress(task);
    }

    public boolean isBusy() {
        return !this.queue.isIdle();
    }

    public void addListener(BackgroundTaskHost listener) {
        this.cancellation.addListener(listener);
    }

    public void removeListener(BackgroundTaskHost listener) {
        this.cancellation.removeListener(listener);
    }

    public void shutdown() {
        this.queue.dispose();
        this.cancellation.close();
    }
}
