/*
 * Restores the panel's cursor and clears its busy state; stopBusy schedules it through
 * EdtChecks.runOnEdt.
 */
package talvatra;

class WaitCursorEnd implements Runnable {
  final AbstractBackgroundPanel owner;

  WaitCursorEnd(AbstractBackgroundPanel owner) {
    this.owner = owner;
  }

  public void run() {
    owner.cursorOwner.restoreCursor();
    owner.setBusy(false);
  }
}
