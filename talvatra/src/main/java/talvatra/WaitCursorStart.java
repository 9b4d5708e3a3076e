/*
 * Sets the panel's cursor to the predefined wait cursor and marks the panel busy; startBusy
 * schedules it through EdtChecks.runOnEdt.
 */
package talvatra;

import java.awt.Cursor;

class WaitCursorStart implements Runnable {
  final AbstractBackgroundPanel owner;

  WaitCursorStart(AbstractBackgroundPanel owner) {
    this.owner = owner;
  }

  public void run() {
    owner.cursorOwner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    owner.setBusy(true);
  }
}
