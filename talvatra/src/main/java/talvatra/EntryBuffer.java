/*
 * Collects change entries reported by revision events into a sorted set and, through the throttled
 * task, rebuilds the table rows from it. The event methods and refresh share the pending set,
 * whose monitor also guards the loading flag. Snapshots of the set are handed to the revision
 * cache. Clearing, changing the show-all mode or a filter change each force an immediate flush.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

final class EntryBuffer extends ThrottledTask implements RevisionSelectionListener {

  /**
   * Ordered by RevisionEntryComparator and guarded by its own monitor.
   */
  private final SortedSet pending = new TreeSet(new RevisionEntryComparator());
  private final FilteredColumnModel table;
  private final RevisionCache loader;
  private final RevisionStatusProvider filter;
  private boolean showAll;
  private boolean loading;

  public EntryBuffer(FilteredColumnModel table, RevisionCache loader, RevisionStatusProvider filter) {
    super(500, false);
    this.table = table;
    this.loader = loader;
    this.filter = filter;
  }

  public void revisionChanged(RevisionLocation s, ChangeEntry b) {
    int size;
    synchronized (pending) {
      pending.add(b);
      size = pending.size();
    }

    // Every 100th entry stores a snapshot in the cache. At exactly 100 the table is flushed at
    // once, otherwise a refresh is scheduled. The size is read under the lock.
    if (size % 100 == 0) {
      load(s, false);
    }

    if (size == 100) {
      flush();
    } else {
      schedule();
    }
  }

  public void onFilterChanged(RevisionLocation s, boolean b) {
    synchronized (pending) {
      // Stores a complete snapshot before the loading flag changes.
      load(s, true);
      loading = b;
    }

    flush();
  }

  @Override
  protected void refresh() {
    boolean empty = table.getRowCount() == 0;
    List list;

    synchronized (pending) {
      // Copied under the lock and reversed, so rows appear in the opposite of comparator order;
      // the filtering below runs without holding the lock.
      list = new ArrayList(Arrays.asList(pending.toArray(new ChangeEntry[pending.size()])));
      Collections.reverse(list);
    }

    List visibleEntries = new ArrayList();

    for (ChangeEntry b : (List<ChangeEntry>)list) {
      if (filter != null && !filter.isVisible((b.getEntry()).getRevision())) {
        continue;
      }

      visibleEntries.add(b);
      // With show-all on, the first visible local entry ends the list, so entries after it are not
      // shown.
      if (b.isLocal() && showAll) {
        break;
      }
    }

    table.setRows(visibleEntries);

    // Focus is requested only when the table goes from empty to having rows.
    if (visibleEntries.size() > 0 && empty) {
      table.getComponent().requestFocusInWindow();
    }
  }

  public boolean isLoading() {
    synchronized (pending) {
      return loading;
    }
  }

  public void setShowAll(boolean showAll) {
    this.showAll = showAll;
    flush();
  }

  public void clear() {
    synchronized (pending) {
      pending.clear();
      loading = false;
    }

    flush();
  }

  private void load(RevisionLocation s, boolean z) {
    ArrayList list;
    synchronized (pending) {
      list = new ArrayList(Arrays.asList(pending.toArray(new ChangeEntry[pending.size()])));
    }
    loader.store(s, list, z);
  }
}
