/*
 * Keeps per-directory watcher sets and turns the first watch and last unwatch of each directory
 * into backend calls, using a platform backend chosen in the constructor. A background notifier
 * thread polls that backend and passes each event to notifyListeners. The instance lock guards the
 * watch bookkeeping, and the copy-on-write listener list lets notification run without it. System
 * properties read at class load can disable monitoring or make the notifier drop events.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class FileMonitor {
  static final Logger2 log = LoggerFactory2.getLogger("sc.file.monitor");

  /**
   * True only when the JNA Library class loads; on OS/2 the lookup is skipped, so it stays false.
   */
  private static final boolean jnaAvailable;
  private static final boolean enabled;

  static final boolean suspended;

  static {
    boolean avail = false;
    if (!Platform.isOs2()) {
      try {
        ClassLoader cl = FileMonitor.class.getClassLoader();
        // A null loader means the bootstrap loader, so the system loader is tried instead.
        if (cl == null) {
          cl = ClassLoader.getSystemClassLoader();
        }
        if (cl != null && cl.loadClass("com.sun.jna.Library") != null) {
          avail = true;
        }
      } catch (ClassNotFoundException ex) {
        avail = false;
      }
    }
    if (!avail) {
      log.warn("JNA not present.");
    }
    jnaAvailable = avail;
    // Monitoring stays on unless the property is exactly "false"; suspension needs exactly "true".
    enabled = !"false".equals(System.getProperty("q.filemonitor.enabled"));
    suspended = "true".equals(System.getProperty("q.filemonitor.suspended"));
  }

  public static boolean isJnaAvailable() {
    return jnaAvailable;
  }

  private final MultiValueMap watchers = new MultiValueMap();
  final FileMonitorBackend backend;

  private volatile List listeners;  // List<FileChangeListener>

  public FileMonitor(File folder) {
    listeners = new ArrayList();  // Copied on write.

    if (!enabled) {
      backend = null;
      log.info("Filemonitor disabled.");
    } else if (Platform.isWindows()) {
      if (suspended) log.info("Filemonitor suspended.");
      backend = WindowsFileMonitorBackend.create();
    } else if (Platform.isMacOs()) {
      if (suspended) log.info("Filemonitor suspended.");
      backend = MacFileMonitorBackend.create(folder);
    } else {
      // Other platforms get no backend, so isActive is false, watch returns false and unwatch does
      // nothing.
      backend = null;
    }
    if (backend != null) {
      Thread listenerNotifier = new ListenerNotifierThread(this, "File monitor listener notifier");
      listenerNotifier.setPriority(Thread.MIN_PRIORITY);
      listenerNotifier.start();
    }
  }

  public boolean isActive() {
    return backend != null;
  }

  public synchronized boolean watch(File file, Object watcher) {
    if (backend == null) return false;

    // Watches are held per directory: a file maps to its parent, then up to the nearest existing
    // ancestor; null means nothing on the path exists.
    file = findWatchable(file);
    if (file == null) return false;

    // Only the first watcher of a file starts a watch on the backend.
    Set values = watchers.getValues(file);
    boolean first = values.isEmpty();
    if (log.isDebugEnabled()) log.debug("Scheduling watch on " + file + " (watchers=" + (values.size() + 1) +
        ")");
    if (first) {
      log.debug("Starting to watch " + file);
      // If the backend refuses, the watcher is not recorded, so a later watch on the same
      // directory tries the backend again.
      if (!backend.watch(file)) {
        log.debug("Can't watch " + file);
        return false;
      }
    }

    watchers.addValue(file, watcher);
    return true;
  }

  public synchronized void unwatch(File file, Object watcher) {
    if (backend == null) return;

    file = findWatchable(file);
    Set values = watchers.getValues(file);
    // An unknown watcher and directory pair leaves the backend untouched.
    if (!watchers.removeValue(file, watcher)) return;
    if (log.isDebugEnabled()) log.debug("Unscheduling watch on " + file + " (watchers=" + values.size() + ")");
    // When the last watcher is gone, the backend watch for this directory stops.
    if (watchers.getValues(file).isEmpty()) {
      log.debug("Stopping to watch " + file);
      watchers.removeKey(file);
      backend.unwatch(file);
    }
  }

  public synchronized void unwatchAll(Object watcher) {
    // Loops over a copy of the keys because unwatch can remove keys from watchers during the loop.
    for (Iterator it = new HashSet(watchers.keySet()).iterator(); it.hasNext();) {
      unwatch((File) it.next(), watcher);
    }
  }

  public synchronized void addListener(FileChangeListener listener) {
    // Replaces the list instead of changing it, so a notifyListeners call already running keeps
    // iterating its old snapshot.
    List copy = new ArrayList(listeners);
    copy.add(listener);
    listeners = copy;
  }

  void notifyListeners(FileEvent event) {
    log.debug("file change event for " + event.getFile());
    // Reads the volatile list once and runs without the lock; listeners are called on the notifier
    // thread.
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      ((FileChangeListener) it.next()).onFileChanged(event);
    }
  }

  private static File findWatchable(File file) {
    if (!file.isDirectory()) {
      file = file.getParentFile();
    }
    while (file != null && !file.exists()) file = file.getParentFile();
    return file;
  }
}
