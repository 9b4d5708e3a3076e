/*
 * Reloads the scanning task's project panel after the missing-project error, on the Swing event
 * thread.
 */
package talvatra;

class RefreshViewTask implements Runnable {
  final ProjectScanTask owner;

  RefreshViewTask(ProjectScanTask owner) {
    this.owner = owner;
  }

  public void run() {
    this.owner.view.getPanel().reload();
  }
}
