/*
 * Runs on the event thread after StatusCacheTask has read the roots. It re-enables closing, and
 * cancels the dialog when the read returned false.
 */
package talvatra;

class DialogFinisher implements Runnable {
   final boolean changed;
   final StatusCacheTask task;

   DialogFinisher(StatusCacheTask task, boolean changed) {
      this.task = task;
      this.changed = changed;
   }

   public void run() {
      this.task.dialog.setCloseAllowed(true);
      if (!this.changed) {
         this.task.dialog.cancel();
      }

   }
}
