/*
 * Runnable that installs the builder's arrow layer as the controller's merge tracker.
 */
package talvatra;

class ArrowRefreshTask implements Runnable {
  final MergeArrowBuilder owner;

  ArrowRefreshTask(MergeArrowBuilder owner) {
    this.owner = owner;
  }

  public void run() {
    this.owner.context.setMergeTracker(this.owner.arrowLayer);
  }
}
