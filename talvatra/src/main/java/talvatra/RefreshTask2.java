/*
 * Moves the export wizard back to its revision page when run.
 */
package talvatra;

class RefreshTask2 implements Runnable {
  final ExportDialogPanel owner;

  RefreshTask2(ExportDialogPanel owner) {
    this.owner = owner;
  }

  public void run() {
    this.owner.goToPage(this.owner.revisionPanel);
  }
}
