package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

/**
 * Hands out the paths a commit scans, one at a time, and receives their statuses: each at or below
 * a path handed out goes to the commit collector and, when renames are resolved, every one to the
 * rename tracker. In a recursive scan a path below one already handed out is skipped, since its
 * statuses arrived with the ancestor.
 */
final class ChangeSetIterator extends StatusHandler implements Iterator {
  private final LinkedList remaining;
  private final List scanned = new ArrayList();
  private final boolean recursive;
  private final boolean resolveRenames;
  private final CommitStatusCollector collector;
  private final RenameTracker renameTracker;

  ChangeSetIterator(Collection paths, boolean recursive, boolean resolveRenames, CommitStatusCollector collector, StatusEntryFactory factory, RenameTracker renameTracker) {
    super(factory);
    this.remaining = new LinkedList(paths);
    this.recursive = recursive;
    this.resolveRenames = resolveRenames;
    this.collector = collector;
    this.renameTracker = renameTracker;
  }

  public boolean hasNext() {
    while (!remaining.isEmpty() && isCovered((RepoPath) remaining.getFirst())) {
      remaining.removeFirst();
    }
    return !remaining.isEmpty();
  }

  public Object next() {
    if (!hasNext()) throw new NoSuchElementException();
    RepoPath path = (RepoPath) remaining.removeFirst();
    scanned.add(path);
    return path;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void handleEntry(LocationEntry2 entry, SVNStatusEx status) {
    // A selected file is scanned with the files of its folder: only the selected paths are collected.
    if (isSelected(entry.getLocation())) collector.handleEntry(entry, status);
    if (resolveRenames) renameTracker.recordStatus(entry, status);
  }

  private boolean isCovered(RepoPath path) {
    return recursive && isSelected(path);
  }

  /** The path is one handed out or lies below one. */
  private boolean isSelected(RepoPath path) {
    for (Iterator it = scanned.iterator(); it.hasNext();) {
      if (((RepoPath) it.next()).contains(path, true)) return true;
    }
    return false;
  }
}
