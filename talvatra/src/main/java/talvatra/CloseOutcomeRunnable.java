/*
 * Cancels the check task's outcome panel and is posted to the event thread when the layout check
 * fails.
 */
package talvatra;

class CloseOutcomeRunnable implements Runnable {

    final RepositoryLayoutCheckTask task;

    CloseOutcomeRunnable(RepositoryLayoutCheckTask task) {
        this.task = task;
    }

    public void run() {
        this.task.outcome.close(AbstractDialog2.RESULT_CANCEL);
    }
}
