/*
 * Runs once the first scan finishes. It logs the elapsed time and the total file and directory
 * counts over all root nodes, then resets the view through the listener.
 */
package talvatra;

final class ScanCompletionTask implements Runnable {
  private final WorkingCopy scanModel;
  private final TransactionManager2 listener;
  private final long startTime;

  ScanCompletionTask(WorkingCopy scanModel, TransactionManager2 listener) {
    this.scanModel = scanModel;
    this.listener = listener;
    // The start time is taken when the task is built, that is when the scan is queued.
    this.startTime = System.currentTimeMillis();
  }

  public void run() {
    double time = (System.currentTimeMillis() - this.startTime) / 1000.0;

    int files = 0;

    int dirs = 0;

    Preconditions.checkNotNull(this.scanModel.isStale());
    for (RootNode node : this.scanModel.getNodes()) {
      Session tree = node.getTree();
      try {
        // Each root's tree is closed in finally, even if counting throws.
        files += ProjectScanTask.countFiles(node, tree);
        dirs += ProjectScanTask.countDirectories(node, tree);
      } finally {
        tree.close();
      }
    }

    // The rate is cut to three decimals: 900 files and 100 directories in 2.5 seconds give 1000 /
    // 2.5 = 400, and (int)(400 * 1000) / 1000.0 gives 400.0.
    ProjectScanTask.LOG.info("Scanning of " + this.scanModel.getRoots() + " took " + time + " seconds. Project has " + files + " files in " + dirs + " directories (" + ((int)((files + dirs) / time * 1000) / 1000.0) + " entries per second).");

    this.listener.resetView();
  }
}
