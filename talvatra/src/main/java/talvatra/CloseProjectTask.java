/*
 * Closes the project of the view that owns the downgrade action; DowngradeConfirmTask posts it to
 * the EDT once the user agrees.
 */
package talvatra;

class CloseProjectTask implements Runnable {
  final DowngradeConfirmTask task;

  CloseProjectTask(DowngradeConfirmTask task) {
    this.task = task;
  }

  public void run() {
    task.action.workingCopy.closeProject();
  }
}
