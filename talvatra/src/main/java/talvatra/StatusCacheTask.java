/*
 * Reads the cache roots into the dialog, then passes the result to a DialogFinisher on the event
 * thread. A false result makes the finisher cancel the dialog.
 */
package talvatra;

class StatusCacheTask implements Callback {
   final StatusCacheDialog dialog;

   StatusCacheTask(StatusCacheDialog dialog) {
      this.dialog = dialog;
   }

   public void onEvent(ExecutionSettings settings, CancelFlag2 canceler) {
      final boolean success = this.dialog.readRoots(this.dialog.statusCache, this.dialog.owner);
      // Dialog state changes only through DialogFinisher on the event thread, because
      // setCloseAllowed asserts it runs there.
      EdtChecks.runOnEdt(new DialogFinisher(this, success));
   }
}
