/*
 * Finds extra folder entries for a commit: folders whose whole content is being removed, and
 * folders that are left empty. collectTargets gathers the locations of removal items and walks
 * folders upward from their parents to find deleted ones. It then walks candidate folders
 * bottom-up to find empty ones, and finally scans the missing parent folders into the status
 * collector. handledPaths starts with every item's location and grows as folders are found, so
 * later checks treat those paths as accounted for.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.DefaultSVNStatusScannerOptions;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;

final class CommitParentCollector
{
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.command.commit");

  /**
   * Shared by findDeletedDirectories, findEmptyDirectories and collectChildren. A path listed here
   * is already covered by an item or by a folder found earlier.
   */
  private final Set handledPaths;
  private final boolean includeMissing;
  private final StatusEntryFactory statusContext;
  private final ClientFactory scannerFactory;

  public static CommitItemSet collect(CommitItemSet items, CommitStatusCollector collector, boolean includeDeleted,
                                      boolean includeEmpty, boolean includeMissing,
                                      StatusEntryFactory statusContext, ClientFactory scannerFactory)
  {
    return new CommitParentCollector(toPathSet(items), includeMissing, statusContext, scannerFactory)
        .collectTargets(items, collector, includeDeleted, includeEmpty);
  }

  private CommitParentCollector(Set handledPaths, boolean includeMissing, StatusEntryFactory statusContext, ClientFactory scannerFactory)
  {
    this.handledPaths = handledPaths;
    this.includeMissing = includeMissing;
    this.statusContext = statusContext;
    this.scannerFactory = scannerFactory;
  }

  private CommitItemSet collectTargets(CommitItemSet items, CommitStatusCollector collector, boolean includeDeleted, boolean includeEmpty)
  {
    Set deletedPaths = collector.getDeletedPaths();
    Set pendingPaths = collector.getPendingPaths();

    CommitItemSet targets = new CommitItemSet();

    Set committablePaths = new HashSet();
    // Returns the locations of removal items and, as a side effect, fills committablePaths with
    // those items' parents that the collector lists as pending.
    Set versionedPaths = collectVersionedPaths(items, pendingPaths, committablePaths);

    Set removedPaths = Collections.emptySet();

    if (includeDeleted) {
      // Folders that fail the deletion check are also added to committablePaths, which makes them
      // candidates for the empty-folder search.
      removedPaths = findDeletedDirectories(versionedPaths, committablePaths);

      for (Iterator it = removedPaths.iterator(); it.hasNext();) {
        RepoPath path = (RepoPath) it.next();
        targets.put(new CommittableChange(new LocationEntry2(path, true), ChangeKind.REMOVED));
      }
    }

    if (includeEmpty) {
      // We only want those which did not already get deleted
      committablePaths.removeAll(removedPaths);

      // Folders the collector already saw as deleted are excluded as well.
      committablePaths.removeAll(deletedPaths);

      Set emptyPaths = findEmptyDirectories(committablePaths);

      for (Iterator it = emptyPaths.iterator(); it.hasNext();) {
        targets.put(new EmptyParentCommand(new LocationEntry2((RepoPath) it.next(), true)));
      }
    }

    // Runs whether or not any target was found, feeding parent statuses to the collector after its
    // deleted and pending sets were read above.
    scanParents(items, collector);

    return targets;
  }


  /**
   * Gathers each item's parent that is not itself an item, adds all their ancestors up to the
   * root, and scans each folder at EMPTY depth into the collector in PathComparator order. An
   * ancestor is added even when it is an item itself; with items a and a/b/x, for example, a/b is
   * queued first and then a.
   */
  @SneakyThrows
  private void scanParents(CommitItemSet items, CommitStatusCollector collector)
  {
    Set missingParentPaths = new HashSet();
    Set pathSet = new HashSet();

    for (Iterator it = items.iterator(); it.hasNext();) {
      ChangeAction item = (ChangeAction) it.next();

      RepoPath path = item.getNode().getLocation();
      pathSet.add(path);

      RepoPath parent = path.getParent(false);

      if (parent == null) {
        continue;
      }

      missingParentPaths.add(parent);
    }

    missingParentPaths.removeAll(pathSet);

    List pathList = new ArrayList(missingParentPaths);
    while (pathList.size() > 0) {
      RepoPath path = (RepoPath) pathList.remove(0);

      // Stops at the first ancestor already in the set, because that ancestor's own ancestors are
      // added when it is taken from the list.
      for (RepoPath parent = path.getParent(false); parent != null && !missingParentPaths.contains(
          parent); parent = parent.getParent(false)) {
        missingParentPaths.add(parent);
        pathList.add(parent);
      }
    }

    List paths = new ArrayList(missingParentPaths);
    Collections.sort(paths, PathComparator.INSTANCE);

    DefaultSVNStatusScannerOptions options = new DefaultSVNStatusScannerOptions(false, false, false, false, false, false, true);
    SVNStatusScanner scanner = scannerFactory.createStatusScanner(new CancellableEventHandler(new CancellableEventHandler2(ClockSource.getSettings(), null)));

    for (Iterator it = paths.iterator(); it.hasNext();) {
      RepoPath parent = (RepoPath) it.next();
      scanner.doStatus(parent.toFile(), false, SVNDepth.EMPTY, options, collector, null, null);
    }
  }

  /**
   * Only items that isCommittable accepts are collected: removals, plus missing deletions when
   * includeMissing is set. An item with no parent is skipped altogether. The item's parent goes
   * into affectedPaths when the collector lists it as pending.
   */
  private Set collectVersionedPaths(CommitItemSet items, Set pendingPaths, Set affectedPaths)
  {
    Set versionedPaths = new HashSet();

    for (Iterator it = items.iterator(); it.hasNext();) {
      ChangeAction item = (ChangeAction) it.next();

      if (!CommitCandidates.isCommittable(item, includeMissing)) {
        continue;
      }

      RepoPath path = item.getNode().getLocation().getParent(false);

      if (path == null) {
        continue;
      }

      if (pendingPaths.contains(path)) {
        affectedPaths.add(path);
      }

      versionedPaths.add(item.getNode().getLocation());

    }

    return versionedPaths;
  }

  /**
   * Starting from the parents of the removal items, checks folders from the end of PathComparator
   * order. A folder counts as deleted when its own status is deleted and every other immediate
   * child is already in handledPaths. A found folder is marked handled, queued folders inside it
   * are dropped, and its parent is queued. For example, with removals a/x and a/y, where a is
   * scheduled for deletion and holds only those two, a is reported and then a's parent is checked.
   */
  @SneakyThrows
  private Set findDeletedDirectories(Set versionedPaths, Set touchedPaths)
  {
    Set visitedPaths = new HashSet();

    for (Iterator it = versionedPaths.iterator(); it.hasNext();) {
      visitedPaths.add(it.next());
    }

    // Reverse order, so first() yields the folder that comes last in PathComparator order.
    SortedSet remainingPaths = new TreeSet(ReversedComparator.reverse(PathComparator.INSTANCE));

    for (Iterator it = versionedPaths.iterator(); it.hasNext();) {
      RepoPath path = (RepoPath) it.next();

      RepoPath parent = path.getParent(false);

      if (parent != null) {
        remainingPaths.add(parent);
      }
    }

    // Item locations themselves are never scanned as folders here.
    remainingPaths.removeAll(visitedPaths);

    Set deletedPaths = new HashSet();
    DefaultSVNStatusScannerOptions scannerOptions = new DefaultSVNStatusScannerOptions(false, false, false, false, false, false, true);
    SVNStatusScanner scanner = scannerFactory.createStatusScanner(new CancellableEventHandler(new CancellableEventHandler2(ClockSource.getSettings(), null)));

    while (!remainingPaths.isEmpty()) {
      RepoPath path = (RepoPath) remainingPaths.first();
      remainingPaths.remove(path);

      if (visitedPaths.contains(path)) {
        continue;
      }

      visitedPaths.add(path);

      StatusMapCollector collector = new StatusMapCollector(statusContext);

      boolean remote = RepoPath.isRemote(path);
      scanner.doStatus(path.toFile(), remote, SVNDepth.IMMEDIATES, scannerOptions, collector, null, null);

      Map children = collector.getStatuses();

      SVNStatus status = (SVNStatus) children.get(path);

      if (status != null && status.getContentsStatus() == SVNStatusType.STATUS_DELETED) {
        Set otherChildren = new HashSet(children.keySet());
        otherChildren.remove(path);
        otherChildren.removeAll(handledPaths);

        if (otherChildren.isEmpty()) {
          deletedPaths.add(path);
          handledPaths.add(path);

          // Iterates over a copy because remainingPaths changes inside the loop.
          for (Iterator queuedIterator = new HashSet(remainingPaths).iterator(); queuedIterator.hasNext();) {
            RepoPath otherPath = (RepoPath) queuedIterator.next();
            if (path.contains(otherPath, false)) {
              remainingPaths.remove(otherPath);
            }
          }

          RepoPath parent = path.getParent(false);

          if (parent != null) {
            remainingPaths.add(parent);
          }
        }
        else {
          // A deleted folder that still has unhandled children, like any folder that is not
          // deleted, is handed back in touchedPaths as an empty-folder candidate.
          touchedPaths.add(path);
        }
      }
      else {
        touchedPaths.add(path);
      }
    }

    return deletedPaths;
  }

  /**
   * Checks candidates from the end of PathComparator order and skips recursive paths. A folder is
   * empty when collectChildren finds no child besides itself and folders already found empty, and
   * its own status is UNCHANGED or MODIFIED; a null or external status skips it. Each empty folder
   * is marked handled and its parent is appended to the queue, so a chain of empty folders is
   * found bottom-up.
   */
  private Set findEmptyDirectories(Set directoryCandidates)
  {
    SVNStatusScanner scanner = scannerFactory.createStatusScanner(new CancellableEventHandler(new CancellableEventHandler2(ClockSource.getSettings(), null)));

    List remainingPaths = new ArrayList(directoryCandidates);
    log.debug("Collecting empty directories out of " + remainingPaths);

    Collections.sort(remainingPaths, PathComparator.INSTANCE);
    Collections.reverse(remainingPaths);

    Set emptyPaths = new HashSet();
    StatusLookup lookup = scannerFactory.createStatusWrapper(null);

    while (!remainingPaths.isEmpty()) {
      RepoPath path = (RepoPath) remainingPaths.remove(0);

      if ((path).isRecursive()) {
        continue;
      }

      Set children = new HashSet();
      children.addAll(collectChildren(path, scanner));
      children.remove(path);

      children.removeAll(emptyPaths);

      if (!children.isEmpty()) {
        // A folder with a real child cannot have empty ancestors, so any queued ancestors are
        // dropped without a scan.
        remainingPaths.removeAll(RepoPath.ancestorsOf(path));
        continue;
      }

      SVNStatus status = lookup.status(path.toFile());

      if (status == null || status.getContentsStatus() == SVNStatusType.STATUS_EXTERNAL) {
        continue;
      }

      NodeKind2 kind = NodeKind2.fromStatus(status);

      if (kind == NodeKind2.UNCHANGED || kind == NodeKind2.MODIFIED) {
        log.debug("Found empty directory " + path);
        emptyPaths.add(path);
        handledPaths.add(path);

        RepoPath parent = path.getParent(false);

        if (parent != null) {
          remainingPaths.add(parent);
        }
      }
    }

    return emptyPaths;
  }

  /**
   * Lists the immediate entries of path, leaving out external ones. A child is left out only when
   * it is already in handledPaths and is also missing (with includeMissing set) or deleted, either
   * as a folder or as a file no longer on disk. A handled, deleted file still present on disk is
   * kept. The caller removes path itself from the result.
   */
  @SneakyThrows
  private Set collectChildren(RepoPath path, SVNStatusScanner scanner)
  {
    StatusMapCollector collector = new StatusMapCollector(statusContext);
    DefaultSVNStatusScannerOptions options = new DefaultSVNStatusScannerOptions(false, false, false, false, false, false, true);

    scanner.doStatus(path.toFile(), RepoPath.isRemote(path), SVNDepth.IMMEDIATES, options, collector, null, null);

    Set children = new HashSet();
    Map statuses = collector.getStatuses();

    for (Iterator it = statuses.values().iterator(); it.hasNext();) {
      SVNStatusEx status = (SVNStatusEx) it.next();

      if (status.getContentsStatus() == SVNStatusType.STATUS_EXTERNAL) {
        continue;
      }

      RepoPath childPath = LocationEntry2.resolve(path, status.getFile(), status.getKind(), true).getLocation();

      if (!handledPaths.contains(childPath)) {
        children.add(childPath);
      }

      boolean missingChild = includeMissing && status.getContentsStatus() == SVNStatusType.STATUS_MISSING;
      boolean lostChild = status.getContentsStatus() == SVNStatusType.STATUS_DELETED && (status.getKind() != SVNNodeKind.FILE || !status.getFile().exists());

      if (!missingChild && !lostChild) {
        children.add(childPath);
      }
    }

    return children;
  }

  /**
   * These locations are the starting content of handledPaths.
   */
  private static Set toPathSet(CommitItemSet items)
  {
    Set paths = new HashSet();

    for (Iterator it = items.iterator(); it.hasNext();) {
      ChangeAction item = (ChangeAction) it.next();
      paths.add(item.getNode().getLocation());
    }

    return paths;
  }
}
