/*
 * Background worker that runs remote-status and lock refresh tasks one at a time. Callers queue
 * work with enqueue, which feeds changes into the shared RemoteRefresher, and with
 * requestLockRefresh, which the Swing timer also calls at the project's refresh interval. The
 * queue holds each task at most once, so repeated requests made before a task runs merge into one
 * run. The queue, the cancel flag and the busy state are guarded by this object's monitor, and
 * work waits on it until a task arrives or shutdown is called.
 */
package talvatra;

import com.miratra.app.core.log.util.QGlobalExceptionHandler;

import java.util.Iterator;

import javax.swing.Timer;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;

final class RemoteRefreshThread extends NamedThread {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.refresh.remote");
  private static final NamedItem2 errorKind = new NamedValue("Error");

  private final Context context;
  private final StatusPanel output;
  private final ProjectProvider settings;
  private final RemoteRefresher remoteRefresher;
  private final LockRefresher lockRefresher;
  private final UniqueList queue;
  private final Timer timer;
  /**
   * Non-null only while a task's refresh is running, so cancelAll cancels just that run.
   */
  private RefreshCancellation cancelFlag;
  private boolean stopped;
  private boolean busy;

  public RemoteRefreshThread(Context context, StatusPanel output, RefreshSettings refreshSettings, ProjectProvider settings) {
    this.context = context;
    this.output = output;
    this.settings = settings;

    this.remoteRefresher = new RemoteRefresher(refreshSettings, context.getRepositoryInfo());
    this.lockRefresher = new LockRefresher(refreshSettings);
    this.queue = new UniqueList();
    this.timer = new Timer(0, new TimerListener(this));
    setName("Refresh-Remote");
    setPriority(Thread.MIN_PRIORITY + 1);
    timer.setRepeats(true);
    rescheduleTimer();
  }

  @Override
  protected void work() {
    while (true) {
      RefreshTask11 task;
      synchronized (this) {
        while (!stopped && queue.isEmpty()) {
          setBusy(false);
          Sleeper.await(this);
        }
        if (stopped) {
          setBusy(false);
          return;
        }
        Iterator iterator = queue.iterator();
        task = (RefreshTask11)iterator.next();
        iterator.remove();
        // A task with nothing to do, such as a RemoteRefresher whose queue is empty, is dropped
        // and the loop takes the next task.
        if (!task.prepare()) {
          continue;
        }
        setBusy(true);
      }

      // the task is skipped if there is no working copy or entry factory
      WorkingCopy workingCopy = context.getWorkingCopy();
      StatusEntryFactory entryFactory = context.getEntryFactory();
      if (workingCopy != null && entryFactory != null) {
        synchronized (this) {
          cancelFlag = new RefreshCancellation();
        }
        try {
          // Each run gets its own client, which is disposed in finally even when the refresh
          // throws.
          ClientFactory clientFactory = context.getClientSource().createClient();
          try {
            task.refresh(workingCopy, clientFactory, output, cancelFlag);
          } finally {
            clientFactory.dispose();
          }
        } catch (SVNCancelException e) {
          LOG.info("Refresh cancelled");
        } catch (SVNException e) {
          LOG.error(e.getMessage(), e);
          output.setStateText(errorKind, e.getMessage());
        } catch (Throwable e) {
          // Non-SVN failures are reported but do not stop the thread, so later tasks still run.
          QGlobalExceptionHandler.report(e);
        } finally {
          synchronized (this) {
            cancelFlag = null;
          }
        }
      }
    }
  }

  public synchronized void enqueue(ChangeSet2 changes) {
    remoteRefresher.enqueue(changes);
    queue.add(remoteRefresher);
    notifyAll();
  }

  public synchronized void cancelAll() {
    queue.clear();
    if (cancelFlag != null) {
      cancelFlag.cancel();
    }
    notifyAll();
  }

  public synchronized void shutdown() {
    stopped = true;
    queue.clear();
    notifyAll();
  }

  public synchronized void rescheduleTimer() {
    if (stopped) {
      return;
    }
    Project3 project = settings.getProject();
    // Example: an interval of 30 seconds gives a 30000 ms delay. No project gives 0, which stops
    // the timer and so ends periodic lock refresh.
    int delay = project != null ? project.getSettings().getUiSettings().getRefreshSettings().getIntervalSeconds() * 1000 : 0;
    timer.setInitialDelay(delay);
    timer.setDelay(delay);
    timer.setCoalesce(true);
    if (delay == 0) {
      timer.stop();
    } else {
      timer.restart();
    }
  }

  final synchronized void requestLockRefresh() {
    queue.add(lockRefresher);
    notifyAll();
  }

  /**
   * Compares and sets the flag under the monitor but notifies the panel outside it, and only when
   * the value changes.
   */
  private void setBusy(boolean busy) {
    synchronized (this) {
      if (this.busy == busy) {
        return;
      }
      this.busy = busy;
    }
    output.setBusy(busy);
  }
}
