package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Navigates between a list of text regions.
 */
public final class HistoryNavigator implements NavigationSource {
  /**
   * The regions to navigate between.
   */
  private final List entries = new ArrayList();
  private final HistorySource previousSource;
  private final HistorySource nextSource;

  /**
   * Creates a new history navigator.
   *
   * @param view the view whose selection model the navigation uses
   */
  public HistoryNavigator(MergeView view) {
    this.nextSource = HistorySource.create(new PositionResolver(), view.getSelectionModel());
    this.previousSource = HistorySource.create(this, view.getSelectionModel());
  }

  /**
   * Locks this navigator and then the entries list; add and clear lock only the list.
   */
  public synchronized ScrollTarget findPrevious(SourcePosition position, LineTree tree,
      RegionTargetFactory targetFactory) {
    List entryList;
    synchronized (entries) {
      // Works on a snapshot, so the list lock is not held while targets are created.
      entryList = new ArrayList(entries);
    }

    int start = position.getLineNumber();

    // Returns the last entry, in insertion order, that ends on a line before the position's line.
    for (int i = entryList.size() - 1; i >= 0; --i) {
      TextRegion entry = (TextRegion) entryList.get(i);
      if (((SourcePosition) entry.getEnd()).getLineNumber() < start) {
        return entry != null ? targetFactory.createTarget(entry) : null;
      }
    }
    return null;
  }

  /**
   * Finds the first entry that starts after the line of the given
   * <code>position</code>.
   *
   * @param position the position relative to which the next entry has to be determined
   * @return the target of the next entry, or null if there is none
   */
  public synchronized ScrollTarget findNext(SourcePosition position, LineTree tree,
      RegionTargetFactory targetFactory) {
    List entryList;
    synchronized (entries) {
      entryList = new ArrayList(entries);
    }

    int start = position.getLineNumber();

    // Returns the first entry, in insertion order, that starts on a line after the position's
    // line.
    for (Iterator iterator = entryList.iterator(); iterator.hasNext();) {
      TextRegion entry = (TextRegion) iterator.next();
      if (((SourcePosition) entry.getStart()).getLineNumber() > start) {
        return entry != null ? targetFactory.createTarget(entry) : null;
      }
    }

    return null;
  }

  public boolean hasEntries() {
    synchronized (entries) {
      return entries.size() > 0;
    }
  }

  public Action2 getPreviousList() {
    return nextSource.getList();
  }

  public Action2 getNextList() {
    return nextSource.getDisplay();
  }

  public Action2 getPreviousDisplay() {
    return previousSource.getList();
  }

  public Action2 getNextDisplay() {
    return previousSource.getDisplay();
  }

  /**
   * Entries are kept in the order added, without removing duplicates.
   */
  public void add(TextRegion position) {
    synchronized (entries) {
      entries.add(position);
    }
  }

  public void clear() {
    synchronized (entries) {
      entries.clear();
    }
  }

  public void flush() {
    // Must run on the EDT.
    EdtChecks.assertEdt();

    nextSource.reset();
    previousSource.reset();
  }

  public ScrollTarget findPreviousBridge(LineElement position, LineTree tree, TargetFactory targetFactory) {
    return findNext((SourcePosition) position, tree, (RegionTargetFactory) targetFactory);
  }

  public ScrollTarget findNextBridge(LineElement position, LineTree tree, TargetFactory targetFactory) {
    return findPrevious((SourcePosition) position, tree, (RegionTargetFactory) targetFactory);
  }
}
