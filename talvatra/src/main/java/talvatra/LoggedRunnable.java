/*
 * Wraps a RunnableTask so that its start and finish are logged with the callback's name through
 * RunnableManager's logger.
 */
package talvatra;

class LoggedRunnable extends RunnableTask {
    final Callback runnable;
    final RunnableManager manager;

    LoggedRunnable(RunnableManager manager, Callback task, ExecutionSettings settings, OperationCallbacks completion, Callback runnable) {
        super(task, settings, completion);
        this.manager = manager;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        RunnableManager.log.info("starting runnable " + ActionNames.nameOf(this.runnable));
        super.run();
        // Not reached when super.run lets an exception through, so a missing finish line in the
        // log marks a failed run.
        RunnableManager.log.info("finished runnable " + ActionNames.nameOf(this.runnable));
    }
}
