package talvatra;

import java.util.List;

/**
 * Shows the failure list with the refresh question on the event thread, anchored to the task's
 * owner.
 */
class LockFailureDialogTask implements Runnable {

    final LockTask task;

    final List failedFiles;

    LockFailureDialogTask(LockTask task, List failedFiles) {
        this.task = task;
        this.failedFiles = failedFiles;
    }

    public void run() {
        Dialogs.showQuestion(
            "Locking failed",
            "Do you want to refresh locks from the repository now?",
            LockTask.buildFailureMessage(failedFiles),
            "Refresh",
            false,
            task.owner
        );
    }

}
