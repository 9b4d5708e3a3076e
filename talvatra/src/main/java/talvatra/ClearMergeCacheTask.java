/*
 * Log-table action that empties the controller's merge-info caches and drops its merge info and
 * merge tracker. Its constructor registers it with the log table controller. canRun allows it only
 * while a cache still holds entries.
 */
package talvatra;

import java.util.Map;

public final class ClearMergeCacheTask extends NodeAction<LogRevisionSource> {
  private final RevisionGraphController context;

  public static ClearMergeCacheTask create(RevisionGraphController context, LogTableController logTableController) {
    return new ClearMergeCacheTask(context, logTableController);
  }

  private ClearMergeCacheTask(RevisionGraphController context, LogTableController logTableController) {
    super(logTableController);

    this.context = context;

    logTableController.addAction(this);
  }

  protected boolean canRun(LogRevisionSource logRevisionSource) {
    if (logRevisionSource == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // The action is enabled only when at least one of the two caches holds an entry.
    return this.context.getMergeInfoCache().hasEntries();
  }

  protected void execute(LogRevisionSource logRevisionSource) {
    if (logRevisionSource == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // The cache is cleared first, and then the merge info and tracker are reset to null, so no
    // arrows are left painted from data that is no longer cached.
    this.context.getMergeInfoCache().clear();
    this.context.setMergeInfo((Map) null);
    this.context.setMergeTracker((MergeArrowLayer) null);
  }
}
