/*
 * Background thread that refreshes the status cache for scheduled watch requests. Requests enter
 * the last of five queues. A 300 ms one-shot timer moves every queue's contents one step toward
 * queue 0, and the work loop takes requests from queue 0 and refreshes them. Scheduling,
 * degrading, raising and dequeuing all lock the queues array. A request that a queued or running
 * one already covers is dropped. A refresh scans the directory, commits the results to the cache,
 * flushes it and notifies listeners.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Timer;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNStatusType;

final class StatusRefresher2 extends NamedThread {
  /**
   * Static, so shared by every refresher; it guards lastRefreshTime between refresh and throttle.
   */
  private static final Object lock = new Object();

  /**
   * Milliseconds of work allowed before throttle pauses; 10 000 by default.
   */
  private static final int workCycle = Settings2.getInt("statuscache.refresh.work-cycle", new Integer(10 * 1000));
  /**
   * Length of each throttle pause in milliseconds; 0 turns throttling off.
   */
  private static final int sleepDuration = Settings2.getInt("statuscache.refresh.work-cycle", new Integer(10 * 1000));

  private final Logger2 logger;
  final StatusCache cache;
  private final StatusScanner scanner;
  /**
   * Five pipes: schedule adds at index 4, raiseTargets shifts each pipe down one, and work takes
   * from index 0. The array also serves as lock and wait monitor.
   */
  final List[] queues;
  private final List listeners;
  private final Timer timer;
  private final boolean highPriority;
  /**
   * The request being refreshed, or null while the worker waits, so schedule never skips a request
   * because of one that has finished.
   */
  private WatchRequest current;
  private long lastRefreshTime;

  public StatusRefresher2(boolean highPriority, StatusCache cache,
                         StatusScanner scanner)
  {
    super("Refresh Thread (" + (highPriority ? "high" : "low") + ")");
    this.highPriority = highPriority;
    logger = LoggerFactory2.getLogger("statuscache.refresher." + (highPriority ? "high" : "low"));
    this.cache = cache;
    this.scanner = scanner;
    queues = new List[5];
    for (int i = 0; i < queues.length; i++) {
      queues[i] = new ArrayList();
    }
    listeners = new ArrayList();
    // One-shot 300 ms timer; coalescing merges ticks that pile up.
    timer = new Timer(300, new RefreshTimerListener2(this));
    timer.setRepeats(false);
    timer.setDelay(300);
    timer.setInitialDelay(300);
    timer.setCoalesce(true);
    // The low-priority refresher also runs at the lowest thread priority.
    setPriority(highPriority ? Thread.NORM_PRIORITY : Thread.MIN_PRIORITY);
  }

  @Override
  protected void work() {
    while (true) {
      synchronized (queues) {
        current = null;
        // The loop checks again after each wakeup, since queue 0 may still be empty.
        while (queues[0].isEmpty()) {
          Sleeper.waitOn(queues);
        }
        current = (WatchRequest)queues[0].remove(0);
      }
      try {
        if (false) {
          throw (IOException)null;
        }
        refresh(current);
      } catch (IOException e) {
        // A failed refresh is only logged, and the loop goes on with the next request.
        logger.error(e.getMessage(), e);
      }
    }
  }

  public boolean refresh(WatchRequest watchRequest) {
    // Queued requests that this one covers are dropped first, since this scan handles them.
    removeTarget(watchRequest);
    final File dir = watchRequest.getPath().toFile();
    // Missing paths and plain files return false without touching the cache.
    if (!dir.isDirectory()) return false;
    try {
      logger.info("Refreshing '" + dir + "' (recursive=" + watchRequest.isRecursive() + ").");
      synchronized (lock) {
        // Starts the work clock that throttle measures from.
        lastRefreshTime = System.currentTimeMillis();
      }
      // beginRefresh, applyRefresh for each status and endRefresh share this one revision, in that
      // order.
      final Revision refresh = cache.beginRefresh();
      scanner.scan(dir, watchRequest.isRecursive(), new StatusForwarder(this, refresh));
      cache.endRefresh(refresh, dir, watchRequest.isRecursive());
      cache.flush();
      // Listeners are told only after the cache has been flushed.
      RequestDispatcher.bumpGeneration();
      synchronized (listeners) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
          Notifiable notifiable = (Notifiable)iterator.next();
          notifiable.notifyChanged();
        }
      }
    } catch (SVNException e) {
      // On a scan failure, the directory itself is stored with both statuses NONE, which FileState
      // maps to UNKNOWN, and no listener is notified.
      final Revision refresh = cache.beginRefresh();
      final FileStatus status = FileStatus.of(dir, SVNNodeKind.DIR, SVNStatusType.STATUS_NONE, SVNStatusType.STATUS_NONE, false, false, null);
      cache.applyRefresh(refresh, Collections.singletonList(status));
      cache.endRefresh(refresh, dir, watchRequest.isRecursive());
      cache.flush();
    }
    return true;
  }

  public boolean schedule(WatchRequest watchRequest) {
    synchronized (queues) {
      // Returns false when the running request or any queued one covers it. Example: a queued
      // recursive /a makes a later request for /a/b return false.
      if (current != null && covers(current, watchRequest)) return false;
      for (int i = 0; i < queues.length; i++) {
        for (Iterator iterator = queues[i].iterator(); iterator.hasNext();) {
          if (covers((WatchRequest)iterator.next(), watchRequest)) return false;
        }
      }
      // A new request replaces the queued ones it covers.
      removeTarget(watchRequest);
      logger.debug("Adding target " + watchRequest + " to schedule-queue.");
      queues[4].add(watchRequest);
      startTimer();
    }
    return true;
  }

  public void addListener(Notifiable notifiable) {
    synchronized (listeners) {
      listeners.add(notifiable);
    }
  }

  public void degrade(AbsolutePath path) {
    synchronized (queues) {
      // The last queue is skipped because its requests are already at the back.
      for (int i = 0; i < queues.length - 1; i++) {
        for (Iterator iterator = queues[i].iterator(); iterator.hasNext();) {
          WatchRequest watchRequest = (WatchRequest)iterator.next();
          // Matches the same path, or a recursive request whose path key is a prefix of it.
          // Matches go back to queue 4 and wait the full four ticks again.
          if (watchRequest.getPath().getCaseKey().equals(path.getCaseKey()) ||
              watchRequest.getPath().getCaseKey().isPrefixOf(path.getCaseKey(), true) && watchRequest.isRecursive())
          {
            logger.debug("Degrading target " + watchRequest + " to last pipe.");
            iterator.remove();
            queues[4].add(watchRequest);
            startTimer();
          }
        }
      }
    }
  }

  /**
   * Starts only an idle timer, so repeated scheduling does not push back a tick that is already
   * pending.
   */
  private void startTimer() {
    synchronized (queues) {
      if (!timer.isRunning()) timer.start();
    }
  }

  private void removeTarget(WatchRequest watchRequest) {
    synchronized (queues) {
      final List[] queues = this.queues;
      for (int i = 0; i < queues.length; i++) {
        for (Iterator iterator = queues[i].iterator(); iterator.hasNext();) {
          if (covers(watchRequest, (WatchRequest)iterator.next())) iterator.remove();
        }
      }
    }
  }

  final void raiseTargets() {
    synchronized (queues) {
      boolean empty = true;
      // Ascending order moves each request one step per tick, because queue 1 empties into 0
      // before queue 2 empties into 1. From queue 4, a request reaches queue 0 on the fourth tick,
      // after about 1.2 s.
      for (int i = 1; i <= queues.length - 1; i++) {
        List upper = queues[i];
        List lower = queues[i - 1];
        for (Iterator iterator = upper.iterator(); iterator.hasNext();) {
          WatchRequest target = (WatchRequest)iterator.next();
          logger.debug("Raising target " + target + " to pipe " + (i - 1));
          lower.add(target);
          empty = false;
        }
        upper.clear();
      }
      // Wakes the worker even when nothing moved; the timer is re-armed only when requests were
      // shifted.
      queues.notifyAll();
      if (!empty) timer.restart();
    }
  }

  private static boolean covers(WatchRequest covering, WatchRequest covered) {
    final PathSet set = new PathSet();
    set.add(covering.getPath());
    if (set.contains(covered.getPath())) {
      // On the same path, a recursive request covers anything, and a flat one covers only another
      // flat one.
      if (covering.isRecursive() || !covered.isRecursive()) return true;
    }
    // Otherwise, a recursive request covers every path inside its own.
    return covering.isRecursive() && covering.getPath().contains(covered.getPath(), true);
  }

  /**
   * Runs for each scanned entry, on the low-priority refresher only. After workCycle ms without a
   * pause it sleeps sleepDuration and resets the clock. With both defaults that is 10 s of work,
   * then a 10 s pause. The lock is released while sleeping, so refresh does not block on it.
   */
  final void throttle() {
    if (highPriority || sleepDuration == 0) return;
    synchronized (lock) {
      if (System.currentTimeMillis() < lastRefreshTime + workCycle) return;
    }
    try {
      logger.info("Going to sleep for " + sleepDuration + " to alleviate the system ...");
      Thread.sleep(sleepDuration);
    } catch (InterruptedException e) {
    }
    synchronized (lock) {
      lastRefreshTime = System.currentTimeMillis();
    }
  }
}
