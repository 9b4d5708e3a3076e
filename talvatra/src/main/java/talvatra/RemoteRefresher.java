/*
 * Refreshes remote status for queued scan items. enqueue merges change sets into a pending queue,
 * and prepare takes the first item to scan. refresh keeps taking items and passes each one to
 * RemoteStatusRefresher while holding the working copy's lock, then checks lock support. The
 * onDone call on the working copy's options runs afterwards even if a refresh throws.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

final class RemoteRefresher implements RefreshTask11 {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.refresh.remote");
  private final RefreshSettings options;
  private final Validatable session;
  private ChangeSet2 queue;
  private ScanItem current;

  public RemoteRefresher(RefreshSettings options, Validatable session) {
    this.options = options;
    this.session = session;
  }

  public synchronized boolean prepare() {
    current = takeNext();
    return current != null;
  }

  @lombok.SneakyThrows
  public void refresh(WorkingCopy workingCopy, ClientFactory clientFactory, StatusPanel statusPanel,
                      CancelFlag2 cancelFlag) {
    // prepare must have returned true first; otherwise current is null and this check fails.
    Preconditions.checkNotNull(current);
    RemoteStatusRefresher refresher = new RemoteStatusRefresher(workingCopy.getNodes(),
      workingCopy.getRootNames(), workingCopy.getChangeSet(), session);
    boolean scanExternals = options.isRemoteStateScanExternals();
    boolean scanLocks = options.isRemoteStateScanLocks();
    try {
      statusPanel.setStateText(null, null);
      // Items enqueued during the run are picked up by takeNext in this same loop, because
      // takeNext reads the queue each time.
      synchronized (workingCopy.getLock()) {
        while (current != null) {
          LOG.info("Remote refreshing " + current + " (scanExternals=" + scanExternals + ",scanLocks=" + scanLocks + ")");
          refresher.refreshRemote(current, clientFactory, cancelFlag, workingCopy.getOptions(), scanExternals, scanLocks,
            new RefreshLogger(statusPanel));
          current = takeNext();
        }
      }
      RemoteStateRefresher.checkLockSupport(refresher, options);
    } finally {
      workingCopy.getOptions().onDone();
    }
  }

  public synchronized void enqueue(ChangeSet2 changes) {
    if (queue == null) {
      queue = new ChangeSet2();
    }
    queue.addAll(changes.getItems());
    notifyAll();
  }

  /**
   * Looks only at the first ten items, returns the first non-external one, and rebuilds the queue
   * from the items after it; external items ahead of it are dropped, and with them the queue when
   * no other item is among them.
   */
  private synchronized ScanItem takeNext() {
    if (queue == null || queue.isEmpty()) {
      return null;
    }
    // Example: for items E1, E2, A, B where E1 and E2 are external, E1 and E2 are dropped, A is
    // returned and B stays queued.
    List<ScanItem> items = new ArrayList<ScanItem>(queue.getTop(10));
    ScanItem next = null;
    while ((next == null || next.isExternal()) && !items.isEmpty()) {
      next = items.remove(0);
    }
    queue = new ChangeSet2();
    for (ScanItem item : items) {
      queue.addItem(item);
    }
    return next.isExternal() ? null : next;
  }
}
