/*
 * Runs once per execution: finishPending blocks repeats until executeWithFlag resets it.
 */
package talvatra;

class FinishTask implements Runnable {
  final TaskPanel owner;

  FinishTask(final TaskPanel owner) {
    this.owner = owner;
  }

  public void run() {
    if (this.owner.finishPending) {
      return;
    }

    this.owner.finishPending = true;
    this.owner.cancelDelayedStart();
    this.owner.parent.refreshNavigation();
  }
}
