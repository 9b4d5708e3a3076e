/*
 * Runnable that passes the status map from a MergeStatusCalculator to that calculator's controller
 * through setMergeInfo.
 */
package talvatra;

import java.util.Map;

class MergeStatusUpdater implements Runnable {

  final Map statuses;
  final MergeStatusCalculator owner;

  MergeStatusUpdater(MergeStatusCalculator owner, Map statuses) {
    this.owner = owner;
    this.statuses = statuses;
  }

  public void run() {
    owner.source.setMergeInfo(statuses);
  }
}
