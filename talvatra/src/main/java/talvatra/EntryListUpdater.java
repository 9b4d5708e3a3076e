/*
 * Runnable that, when run, sets the given entries as the selection of the view reached through the
 * job.
 */
package talvatra;

import java.util.List;

class EntryListUpdater implements Runnable {
  final List entries;
  final FetchRevisionsJob job;

  EntryListUpdater(FetchRevisionsJob job, List entries) {
    this.job = job;
    this.entries = entries;
  }

  public void run() {
    this.job.outer.view.setSelection(this.entries);
  }
}
