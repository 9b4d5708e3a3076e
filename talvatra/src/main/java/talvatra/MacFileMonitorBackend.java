/*
 * Watches directory trees through a java.nio WatchService, recording for each watch key the
 * directory it covers and the root that watch was asked for. watch registers the whole tree.
 * pollEvents waits for signalled keys and hands each one to collect. collect turns the key's
 * events into FileEvents, registers new subdirectories under the same root and drops keys that are
 * no longer valid. unwatch cancels every key of a root. The maps are touched only under the
 * object's lock, which pollEvents does not hold while it waits.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * File monitor backend on the JDK's WatchService: a watched directory is registered with all its
 * subdirectories, and directories created below it are registered as they appear. A lost-events
 * overflow reports the whole watched tree as changed.
 */
public final class MacFileMonitorBackend implements FileMonitorBackend {
  private final WatchService service;
  /**
   * Registered directory by key, and the watched root each key belongs to.
   */
  private final Map directories = new HashMap();
  private final Map roots = new HashMap();

  /**
   * The folder is not needed: watches are registered per directory.
   */
  public static FileMonitorBackend create(File folder) {
    try {
      // Returns null, after logging why, when the default file system provides no watch service.
      return new CanonicalPathMonitor(new MacFileMonitorBackend());
    } catch (IOException e) {
      FileMonitor.log.error("No file watch service: " + e.getMessage(), e);
      return null;
    }
  }

  private MacFileMonitorBackend() throws IOException {
    service = FileSystems.getDefault().newWatchService();
  }

  public synchronized boolean watch(File directory) {
    if (!directory.isDirectory()) return false;
    try {
      registerTree(directory.toPath(), directory);
      return true;
    } catch (IOException e) {
      FileMonitor.log.warn("Can't watch " + directory + ": " + e.getMessage());
      // registerTree can fail part way through its walk, so this cancels the keys already
      // registered for the root and a failed watch leaves none behind.
      unwatch(directory);
      return false;
    }
  }

  public synchronized void unwatch(File directory) {
    for (Iterator it = roots.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      if (entry.getValue().equals(directory)) {
        WatchKey key = (WatchKey) entry.getKey();
        key.cancel();
        directories.remove(key);
        it.remove();
      }
    }
  }

  public Collection pollEvents() {
    List result = new ArrayList();
    WatchKey key;
    try {
      // take blocks outside the lock, so watch and unwatch can run while it waits. The poll loop
      // then drains every key already signalled, so one call returns all pending events. On
      // interrupt, the flag is set again and an empty list is returned.
      key = service.take();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return result;
    }
    while (key != null) {
      collect(key, result);
      key = service.poll();
    }
    return result;
  }

  private synchronized void collect(WatchKey key, List result) {
    Path dir = (Path) directories.get(key);
    File root = (File) roots.get(key);
    for (Iterator it = key.pollEvents().iterator(); it.hasNext();) {
      WatchEvent event = (WatchEvent) it.next();
      // A key whose directory was unwatched still has its events drained and is reset below, but
      // its events are dropped.
      if (dir == null) continue;
      if (event.kind() == StandardWatchEventKinds.OVERFLOW) {
        result.add(new FileEvent(root, Depth.INFINITY));
        continue;
      }
      Path changed = dir.resolve((Path) event.context());
      if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE && Files.isDirectory(changed)) {
        try {
          registerTree(changed, root);
        } catch (IOException e) {
          FileMonitor.log.warn("Can't watch " + changed + ": " + e.getMessage());
        }
        // A new directory is reported with infinite depth because files may have appeared in it
        // before its own key was registered.
        result.add(new FileEvent(changed.toFile(), Depth.INFINITY));
      } else {
        result.add(new FileEvent(changed.toFile(), Depth.EMPTY));
      }
    }
    // reset returns false when the key is cancelled or its directory is gone, so the key is
    // removed from both maps.
    if (!key.reset()) {
      directories.remove(key);
      roots.remove(key);
    }
  }

  private void registerTree(Path start, final File root) throws IOException {
    Files.walkFileTree(start, new SimpleFileVisitor<Path>() {
      @Override
      public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
        WatchKey key = dir.register(service, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
        directories.put(key, dir);
        roots.put(key, root);
        return FileVisitResult.CONTINUE;
      }
    });
  }
}
