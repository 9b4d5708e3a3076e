/*
 * Coordinates background log fetching and cache updates for a revision-choosing view. Callers set
 * a path and target with setTarget and a source with updateLog, and each request becomes a task
 * passed to runTask, which cancels every handle still active and registers a fresh TaskHandle in
 * activeHandles. The controller's own monitor guards busy, currentSource and activeHandles.
 * uiCallbacks is only reached through runnables posted with invokeLater: ShowLoadingRunnable when
 * the first handle of a batch is added, and HideLoadingRunnable from TaskHandle.onFinished once
 * the set drains.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

final class LogCacheController {
  private final ClientContext clientContext;
  private final ValueSource errorHandler;
  private final AuthProvider logFetcher;
  final RevisionStatusProvider cacheStore;

  final EntryBuffer resultsView;
  private final ActionContext2 executor;
  final StatusListener uiCallbacks;

  /**
   * TaskHandles of tasks not yet finished; added in runTask, removed by TaskHandle.onFinished, and
   * only touched while holding this controller's monitor.
   */
  final Set activeHandles;

  RevisionLocation currentSource;
  private RepositoryLocation currentPath;
  private BranchTagResolver currentTarget;

  /**
   * Read by RefreshViewRunnable and handed to LogFetchTask as its includeMerged flag.
   */
  boolean busy;

  public LogCacheController(ClientContext clientContext, ActionContext2 executor, AuthProvider logFetcher, ValueSource errorHandler,
                            RevisionStatusProvider cacheStore, StatusListener uiCallbacks, EntryBuffer resultsView) {
    this.executor = executor;
    this.uiCallbacks = uiCallbacks;
    this.clientContext = clientContext;
    this.errorHandler = errorHandler;
    this.logFetcher = logFetcher;
    this.cacheStore = cacheStore;
    this.resultsView = resultsView;
    this.activeHandles = new HashSet();
  }

  /**
   * Stores the flag and posts it to the UI; when busy turns off and no load is running, it re-runs
   * updateLog for the current source so the log is fetched again with the new flag. The source is
   * copied under the lock, but updateLog is called outside it.
   */
  public void setBusy(boolean busy) {
    synchronized (this) {
      this.busy = busy;
      SwingUtilities.invokeLater(new NotifyBusyRunnable(this, busy));
    }
    resultsView.setShowAll(busy);
    RevisionLocation source;
    synchronized (this) {
      // Turning busy on, or a load already in progress, ends here with no refetch.
      if (busy || resultsView.isLoading())
        return;
      source = currentSource;
    }
    if (source != null) {
      updateLog(source, null);
    }
  }

  /**
   * A different path clears the results, cancels running tasks and forces busy on; the same path
   * only swaps the target. Either way a refresh of the busy state is posted to the UI.
   */
  public void setTarget(RepositoryLocation path, BranchTagResolver target) {
    if (!CompareUtils.equalsNullSafe(path, currentPath)) {
      resultsView.clear();
      cancelActive();
      synchronized (this) {
        busy = true;
      }
    }
    synchronized (this) {
      currentPath = path;
      currentTarget = target;
      SwingUtilities.invokeLater(new RefreshViewRunnable(this));
    }
  }

  /**
   * Opens an operation dialog running UpdateLogCacheTask for the location, rooted at the target's
   * repository root when a target is set, else at the current path.
   */
  public void refreshFromCache(RevisionLocation location) {
    final ClientProvider clientProvider = clientContext.getClientProvider();
    final RepositoryLocation root = currentTarget != null ? currentTarget.getRepositoryRoot() : currentPath;
    final UpdateLogCacheTask task = new UpdateLogCacheTask(location.getLocation(), root, clientProvider, logFetcher, errorHandler);
    OperationDialog.show(task, SerialDispatcher.wrap(executor), "Updating Log Cache", false, errorHandler);
  }

  /**
   * A different source clears the view and cancels running tasks before it is stored. Entries in
   * list are pushed to the view and their lowest revision becomes the fetch's start; for revisions
   * 120, 95 and 110 the fetch starts at 95. A null list leaves the start null, so LogFetchTask
   * starts at the source revision.
   */
  public void updateLog(RevisionLocation source, List list) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    synchronized (this) {
      if (!CompareUtils.equalsNullSafe(source, currentSource)) {
        resultsView.clear();
        cancelActive();
      }
      currentSource = source;
    }
    Long minRevision = null;
    if (list != null) {
      for (Iterator iterator = list.iterator(); iterator.hasNext();) {
        ChangeEntry entry = (ChangeEntry) iterator.next();
        if (minRevision == null)
          minRevision = new Long(entry.getLocation().getRevision());
        else
          minRevision = new Long(Math.min(minRevision.longValue(), entry.getLocation().getRevision()));
        resultsView.revisionChanged(source, entry);
      }

    }
    final ClientProvider clientProvider = clientContext.getClientProvider();
    final LogFetchTask task = new LogFetchTask(source, currentPath, minRevision, busy, clientProvider, errorHandler, resultsView, currentTarget, logFetcher, cacheStore);
    runTask(task);
  }

  /**
   * Does nothing without a cache store or a current source; otherwise runs a CacheUpdateTask,
   * which like any task cancels the handles still active.
   */
  public void scheduleCacheUpdate() {
    synchronized (this) {
      if (cacheStore == null || currentSource == null) {
        return;
      }
    }
    final ClientProvider clientProvider = clientContext.getClientProvider();
    runTask(new CacheUpdateTask(this, clientProvider, errorHandler));
  }

  /**
   * Only sets each handle's cancel flag; handles stay in activeHandles until their tasks report
   * finished.
   */
  public void cancelActive() {
    synchronized (this) {
      for (Iterator iterator = activeHandles.iterator(); iterator.hasNext();) {
        TaskHandle handle = (TaskHandle) iterator.next();
        handle.cancel();
      }

    }
  }

  /**
   * Every earlier handle is cancelled before the new one is added. The loading indicator is posted
   * only when the set was empty, so back-to-back tasks do not show it again.
   */
  private void runTask(AbstractProjectTask task) {
    TaskHandle handle = new TaskHandle(this);
    synchronized (this) {
      if (activeHandles.isEmpty())
        SwingUtilities.invokeLater(new ShowLoadingRunnable(this));
      for (Iterator iterator = activeHandles.iterator(); iterator.hasNext();) {
        TaskHandle other = (TaskHandle) iterator.next();
        other.cancel();
      }

      activeHandles.add(handle);
    }
    SerialDispatcher.wrap(executor).dispatch(task, ClockSource.current(), handle);
  }
}
