package talvatra;

import java.util.List;

/**
 * Shows the failure list with the refresh question on the event thread, anchored to the task's
 * owner; Refresh reloads the locks.
 */
class LockFailureDialogTask implements Runnable {

    final LockTask task;

    final List failedFiles;

    LockFailureDialogTask(LockTask task, List failedFiles) {
        this.task = task;
        this.failedFiles = failedFiles;
    }

    public void run() {
        if (Dialogs.showQuestion(
            "Locking failed",
            "Do you want to refresh locks from the repository now?",
            LockTask.buildFailureMessage(failedFiles),
            "Refresh",
            false,
            task.owner
        )) {
            LockTask.scheduleRefresh(task.actionContext);
        }
    }

}
