/*
 * Turns file-change events into cache invalidations on its own thread. onFileChanged counts the
 * event, stamps it with the next value of the sequence counter and queues it by path. work takes
 * one path at a time, skips working-copy admin paths, marks the path obsolete at that revision,
 * clears the updater's caches, tells the dispatcher and restarts a one-second flush timer, so the
 * database is flushed once changes pause. The static counters are shared by all instances and
 * guarded by eventLock.
 */
package talvatra;

import java.io.IOException;
import java.util.Iterator;

import javax.swing.Timer;

import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;

final class FileMonitor2 extends NamedThread implements FileChangeListener {
    private static final Logger2 log = LoggerFactory2.getLogger("statuscache.filemonitor");

    private static final String ADMIN_DIR_PREFIX = SVNFileUtil.getAdminDirectoryName() + "/";
    private static final String ADMIN_LOCK_PREFIX = SVNFileUtil.getAdminDirectoryName() + "/lock/";
    private static final String ADMIN_TMP_PATH = SVNFileUtil.getAdminDirectoryName() + "/tmp";

    /**
     * Guards both counters; threads waiting on it are woken each time processedCount grows.
     */
    public static final Object eventLock = new Object();
    private static long eventCount = 0L;
    private static long processedCount = 0L;

    private final StatusCache database;
    private final SequenceCounter statusProvider;
    private final StatusCache3 cacheUpdater;
    private final RequestDispatcher dispatcher;
    /**
     * Pending paths mapped to their revision; guarded by its own monitor.
     */
    private final PathMap pendingQueue;
    private final Timer flushTimer;

    public static long getEventCount() {
        synchronized (eventLock) {
            return FileMonitor2.eventCount;
        }
    }

    public static long getProcessedCount() {
        synchronized (eventLock) {
            return FileMonitor2.processedCount;
        }
    }

    public FileMonitor2(StatusCache database, SequenceCounter statusProvider, StatusCache3 cacheUpdater, RequestDispatcher dispatcher) {
        super("File Monitor");
        this.database = database;
        this.statusProvider = statusProvider;
        this.cacheUpdater = cacheUpdater;
        this.dispatcher = dispatcher;
        this.pendingQueue = new PathMap();
        // One-shot, so each restart delays the flush until 1000 ms after the last processed
        // change.
        this.flushTimer = new Timer(1000, new FlushTimerListener(this));
        this.flushTimer.setRepeats(false);
        this.flushTimer.start();
    }

    public void onFileChanged(FileEvent event) {
        synchronized (eventLock) {
            ++FileMonitor2.eventCount;
        }

        // The revision is taken before queueing, outside the queue lock.
        Revision revision = this.statusProvider.next();
        synchronized (this.pendingQueue) {
            this.pendingQueue.put(AbsolutePath.fromFile(event.getFile()), revision);
            // Wakes the worker waiting in work.
            this.pendingQueue.notifyAll();
        }
    }

    @Override
    protected void work() {
        for(;;) {
            AbsolutePath path;
            Revision revision;
            Iterator it;
            synchronized (this.pendingQueue) {
                // Loops so the worker only proceeds once the queue is non-empty.
                while (this.pendingQueue.isEmpty()) {
                    Sleeper.waitOn(this.pendingQueue);
                }

                // Takes whichever path the set's iterator yields first; the queue is non-empty
                // here, so next does not fail.
                it = this.pendingQueue.toPathSet().iterator();
                path = (AbsolutePath)it.next();
                revision = (Revision)this.pendingQueue.remove(path);
            }

            // Ignored paths were counted as events but are never counted as processed.
            if (path != null && !this.isIgnored(path)) {

                try {
                    // the calls below may throw IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    database.obsolete(path, revision);
                    cacheUpdater.clearCaches();
                    dispatcher.notifyPath(path);
                    // restart cancels a pending flush and waits a full second again.
                    flushTimer.restart();

                } catch (IOException e) {
                    log.error(e.getMessage(), e);
                }

                synchronized (eventLock) {
                    ++FileMonitor2.processedCount;
                    eventLock.notifyAll();
                }
            }
        }
    }

    /**
     * Runs on the Swing timer thread; failures are logged and not retried.
     */
    final void flushDatabase() {
        try {
            // the calls below may throw IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            log.debug("Flushing database");
            database.flush();

        } catch (IOException e) {
            log.error(e.getMessage(), e);
        }
    }

    private boolean isIgnored(AbsolutePath path) {
        String key = path.getCaseKeyPath();
        // Example with admin directory name A: "x/A/tmp/y", "x/A/" and "x/A/lock/" are ignored,
        // but "x/A/entries" is not.
        return key.contains(ADMIN_TMP_PATH) || key.endsWith(ADMIN_DIR_PREFIX) || key.endsWith(ADMIN_LOCK_PREFIX);
    }
}
