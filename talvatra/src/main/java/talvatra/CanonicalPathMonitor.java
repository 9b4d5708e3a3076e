/*
 * Wraps another FileMonitorBackend so the delegate watches canonical paths while callers keep
 * seeing the paths they asked for. watch records file to canonical and canonical to its set of
 * requested files, then forwards the canonical path. unwatch undoes both maps and forwards the
 * same path. pollEvents maps each delegate event back onto every requested file that resolves to
 * the event's nearest mapped ancestor.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pass-through implementation that watches canonical file paths and
 * reports events for the originally requested paths.
 */
public final class CanonicalPathMonitor implements FileMonitorBackend {
  /**
   * Requested file to its canonical form; holds an entry only for files whose canonicalization
   * succeeded.
   */
  private final Map canonicalByFile = new HashMap<File, File>();
  /**
   * Canonical path to every requested file resolving to it, so one event can be fanned out to each
   * alias.
   */
  private final Map filesByCanonical = new HashMap<File, Set<File>>();

  private final FileMonitorBackend delegate;

  public CanonicalPathMonitor(FileMonitorBackend delegate) {
    this.delegate = Preconditions.checkNotNull(delegate);
  }

  public boolean watch(File file) {
    Preconditions.checkNotNull(file);

    // Watching the same File twice without unwatching it first fails here.
    Preconditions.checkState(!canonicalByFile.containsKey(file));
    try {
      File canonical = file.getCanonicalFile();
      canonicalByFile.put(file, canonical);

      Set files = (Set<File>) filesByCanonical.get(canonical);
      if (files == null) {
        files = new HashSet<File>();
        filesByCanonical.put(canonical, files);
      }
      files.add(file);
      // From here on the delegate sees the canonical path; if canonicalization threw, the maps
      // stay untouched and the original path is forwarded.
      file = canonical;
    } catch (IOException e) {
      // Use the existing file
    }

    return delegate.watch(file);
  }

  public void unwatch(File file) {
    // Null means the file was never mapped (canonicalization failed in watch), so the original
    // path goes to the delegate.
    File canonical = (File) canonicalByFile.remove(file);
    if (canonical != null) {
      Set files = (Set<File>) filesByCanonical.get(canonical);
      Preconditions.checkNotNull(files);
      files.remove(file);
      // Drop the canonical entry once its last alias is gone, so pollEvents stops translating
      // events under it.
      if (files.isEmpty()) {
        filesByCanonical.remove(canonical);
      }
      file = canonical;
    }
    delegate.unwatch(file);
  }

  public Collection pollEvents() {
    List result = new ArrayList<FileEvent>();
    for (FileEvent event : (Collection<FileEvent>) delegate.pollEvents()) {
      File file = event.getFile();

      File current = file;
      Set files = null;
      // Walk up from the event path to the nearest ancestor that some requested file canonicalizes
      // to.
      while (current != null) {
        files = (Set<File>) filesByCanonical.get(current);
        if (files != null) break;
        current = current.getParentFile();
      }
      // No mapped ancestor: the event passes through unchanged.
      if (current == null) {
        Preconditions.checkState(files == null);
        result.add(event);
      } else {
        Preconditions.checkNotNull(files);
        String fileStr = file.getAbsolutePath();
        String currentStr = current.getAbsolutePath();
        Preconditions.checkState(fileStr.length() >= currentStr.length());
        // Re-root the remainder under each alias: alias /link with canonical /real turns event
        // /real/a.txt into /link/a.txt, keeping the depth.
        String relative = fileStr.substring(currentStr.length());
        for (File all : (Set<File>) files) {
          result.add(new FileEvent(new File(all, relative), event.getDepth()));
        }
      }
    }
    return result;
  }
}
