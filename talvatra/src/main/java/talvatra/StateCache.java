/*
 * Caches a status map for each directory for a bounded time. Entries are keyed by directory and
 * stamped when stored. A Swing timer ticking every 5000 ms drops entries older than 10000 ms, and
 * the FileMonitor's change events drop the changed file's key and its parent's key at once. Each
 * eviction unwatches the evicted entry's root. All public access is synchronized on this cache.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Timer;

final class StateCache implements FileChangeListener {

  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.server");
  private final Map states = new HashMap();
  private final Timer evictionTimer;
  private final FileMonitor watcher;

  public StateCache(FileMonitor monitor) {
    evictionTimer = new Timer(5000, new CacheExpiryListener(this));
    this.watcher = monitor;
    watcher.addListener(this);
  }

  public synchronized void onFileChanged(FileEvent event) {
    File file = event.getFile();
    evictAll(Collections.singleton(file));
    if (file.getParentFile() != null) {
      evictAll(Collections.singleton(file.getParentFile()));
    }
  }

  public synchronized Map getStates(File location) {
    Preconditions.assertNotNull(location);
    CacheEntry2 result = (CacheEntry2) states.get(location);
    // Every lookup, hit or miss, starts the timer again after evictAll stopped it on an empty
    // cache.
    if (!evictionTimer.isRunning()) {
      evictionTimer.start();
    }
    return result != null ? result.getStates() : null;
  }

  public synchronized void putStates(File parent, Map states, File root, boolean sessionValidUntilRootChanges) {
    Preconditions.assertNotNull(parent);
    Preconditions.assertNotNull(states);
    Preconditions.assertNotNull(root);
    // Only roots judged to have an admin area are watched; other entries leave only through expiry
    // or a change event on their own key.
    if (sessionValidUntilRootChanges) {
      watcher.watch(root, this);
    }
    CacheEntry2 entry = new CacheEntry2(states, System.currentTimeMillis(), root);
    // Storing under an existing directory key replaces that entry and its timestamp.
    this.states.put(parent, entry);
  }

  final synchronized void evictExpired() {
    // Ticks come every 5000 ms. An entry stored at 0 ms survives a tick whose bound is exactly 0,
    // since 0 is not below 0, and goes on the first tick after 10000 ms, so it lives 10 to 15
    // seconds.
    long expiryBound = System.currentTimeMillis() - 10000;
    Set expired = new HashSet();

    // Expired keys are gathered first and removed afterwards, so the map is not changed while its
    // keys are walked.
    for (Iterator iterator = new HashSet(states.keySet()).iterator(); iterator.hasNext();) {
      File file = (File) iterator.next();
      CacheEntry2 entry = (CacheEntry2) states.get(file);
      long ts = entry.getTimestamp();
      if (ts < expiryBound) {
        expired.add(file);
      }
    }
    evictAll(expired);
  }

  private void evictAll(Set expired) {
    for (Iterator iterator = expired.iterator(); iterator.hasNext();) {
      File file = (File) iterator.next();
      CacheEntry2 entry = (CacheEntry2) states.remove(file);
      try {
        // the monitor call may throw IOException without declaring it
        if (false) throw (IOException) null;
        if (entry != null) {
          watcher.unwatch(entry.getRoot(), this);
        }
      } catch (IOException e) {
        LOG.error(e, e);
      }
    }
    // Stopping the timer once nothing is cached keeps an idle cache from ticking.
    if (states.isEmpty()) {
      evictionTimer.stop();
    }
  }
}
