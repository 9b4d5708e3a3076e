/*
 * Exercises StatusCache directly. It stores a refresh and reads it back through a snapshot,
 * reopens the cache from the same database folder, invalidates entries, filters paths, and checks
 * the rules a snapshot enforces. In these tests the constructor's lambda decides which paths are
 * kept: true keeps every path and false drops every one. Each lookup takes a snapshot, finds the
 * directory index that holds the path, asks that index for the child, and finishes the snapshot
 * afterwards.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNStatusType;

public class StatusCacheTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * One refresh entry whose content status is STATUS_MODIFIED, with STATUS_NONE for the other
   * statuses.
   */
  private static FileStatus modified(File file) {
    return FileStatus.of(file, SVNNodeKind.FILE, SVNStatusType.STATUS_MODIFIED, SVNStatusType.STATUS_NONE, false, false, SVNStatusType.STATUS_NONE);
  }

  /**
   * Returns null when no directory index covers the path. finish(true) sits in finally, so the
   * snapshot is closed even when find throws.
   */
  private static NodeStatus2 lookup(StatusCache cache, File file) {
    StateNotifier snapshot = cache.getSnapshot();
    try {
      AbsolutePath path = AbsolutePath.fromFile(file);
      DirectoryIndex parent = snapshot.find(path);
      return parent != null ? parent.getChild(path) : null;
    } finally {
      snapshot.finish(true);
    }
  }

  @Test
  public void refreshedStatusIsStoredAndServedAfterReopen() throws Exception {
    File db = tmp.newFolder("db");
    File file = new File(tmp.newFolder("wc"), "a.txt");
    StatusCache cache = new StatusCache(db, path -> true);
    // The token from beginRefresh goes back into applyRefresh, and flush writes to the folder so
    // that a second cache opened on it can serve the entry.
    cache.applyRefresh(cache.beginRefresh(), Collections.singletonList(modified(file)));
    cache.flush();

    NodeStatus2 status = lookup(new StatusCache(db, path -> true), file);
    assertEquals(SVNStatusType.STATUS_MODIFIED, status.getStatus());

    // Invalidating the parent directory, with true as the flag, removes the stored entry from this
    // same cache.
    cache.invalidate(Collections.singletonList(file.getParentFile()), true);
    assertNull(lookup(cache, file));
  }

  @Test
  public void filterAndSnapshotRules() throws Exception {
    File file = new File(tmp.newFolder("wc"), "a.txt");
    StatusCache cache = new StatusCache(tmp.newFolder("db"), path -> false);
    cache.applyRefresh(cache.beginRefresh(), Collections.singletonList(modified(file)));
    // The filter answers false, so the applied entry is never stored.
    assertNull(lookup(cache, file));

    StateNotifier snapshot = cache.getSnapshot();
    // After notifyChanged, finish(true) must throw IllegalStateException because this snapshot was
    // taken read-only. Once finished, the snapshot refuses any further use with the same
    // exception.
    snapshot.notifyChanged(null);
    try {
      snapshot.finish(true);
      fail("a read-only snapshot reported a change");
    } catch (IllegalStateException expected) {
    }
    try {
      snapshot.findExact(AbsolutePath.fromFile(file));
      fail("a finished snapshot was used");
    } catch (IllegalStateException expected) {
    }
  }

  @Test
  public void childCollectorAsksForWhatTheIndexLacks() throws Exception {
    File wc = tmp.newFolder("wc");
    File other = tmp.newFolder("other");
    StatusCache cache = new StatusCache(tmp.newFolder("db"), path -> true);
    cache.applyRefresh(cache.beginRefresh(), Collections.singletonList(modified(new File(wc, "a.txt"))));

    StateNotifier snapshot = cache.getSnapshot();
    try {
      // other has no index at all, so the collector asks for one recursive request covering the
      // whole directory.
      List requests = new ArrayList(ChildCollector.collect(AbsolutePath.fromFile(other), true, ExternalsPolicy.LEVEL_ALL, snapshot, false));
      assertEquals(1, requests.size());
      assertTrue(((WatchRequest) requests.get(0)).isRecursive());

      DirectoryIndex index = snapshot.findExact(AbsolutePath.fromFile(wc));
      index.updateIndexState(IndexState.OBSOLETE_SELF, true, index.getLockInfo());
      // An index marked OBSOLETE_SELF gives a single non-recursive request, for that directory
      // alone.
      Collection obsolete = ChildCollector.collect(AbsolutePath.fromFile(wc), true, ExternalsPolicy.LEVEL_ALL, snapshot, false);
      assertEquals(1, obsolete.size());
      assertFalse(((WatchRequest) obsolete.iterator().next()).isRecursive());

      index.updateIndexState(IndexState.UP_TO_DATE, true, index.getLockInfo());
      // An up-to-date index needs nothing, but a true last argument still yields one request.
      assertTrue(ChildCollector.collect(AbsolutePath.fromFile(wc), true, ExternalsPolicy.LEVEL_ALL, snapshot, false).isEmpty());
      assertEquals(1, ChildCollector.collect(AbsolutePath.fromFile(wc), true, ExternalsPolicy.LEVEL_ALL, snapshot, true).size());
    } finally {
      snapshot.finish(false);
    }
  }
}
