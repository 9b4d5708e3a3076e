/*
 * Gathers the working-copy changes to commit under a set of input paths and returns them with a
 * multiple-roots flag and the locked paths. create runs a status scan over the input paths, takes
 * the items the status collector kept, and adds parent folders that are added, copied or
 * unversioned. If asked, it lets CommitParentCollector add removed and empty parent folders, then
 * drops entries that lie under a removal. The RenameTracker and CommitStatusCollector built in
 * create are shared by every step. The collector's locked and switched paths are read only after
 * all scans have fed it, so the order of the steps matters.
 */
package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ext.DefaultSVNStatusScannerOptions;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScannerFatalBadDavUrlHandler;

public final class CommitCandidates
{
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.command.commit");
  private final CommitItemSet items;
  private final boolean hasMultipleRoots;
  /**
   * Holds the status collector's locked paths, returned by getAffectedPaths.
   */
  private final Set affectedPaths;

  /**
   * The cancel flag is checked by CommitException.checkCancelled before any scanning and is also
   * bound to the scanner's event handler. A bad DAV URL found during the scan ends the call with a
   * ClientException.
   */
  public static CommitCandidates create(Collection inputPaths, StatusEntryFactory statusContext, SvnDepth2 depth,
                                        boolean resolveRenames, boolean keepLocks, boolean unlockUnchanged,
                                        boolean includeDeleted, boolean includeEmpty, boolean ignoreNeedsLock,
                                        boolean includeMissing, boolean ignoreRoots,
                                        StatusHandler handler, ClientFactory scannerFactory,
                                        ExecutionSettings settings, CancelFlag2 cancelFlag)
  {
    try {
      CancellableEventHandler2 cancelHandler = new CancellableEventHandler2(settings, cancelFlag);

      CommitException.checkCancelled(cancelFlag, true);

      RenameTracker renameTracker = new RenameTracker();
      CommitStatusCollector statusCollector = new CommitStatusCollector(statusContext, keepLocks, unlockUnchanged, ignoreNeedsLock, includeEmpty, ignoreRoots, renameTracker, settings);
      // EMPTY is the only depth that makes the second argument false. The same object is both the
      // source of paths for scanStatuses and, directly or inside the composite, the handler that
      // receives their statuses.
      ChangeSetIterator changeIterator = new ChangeSetIterator(inputPaths, depth != SvnDepth2.EMPTY, resolveRenames, statusCollector, statusContext, renameTracker);

      // A caller-supplied handler is wrapped together with the change iterator; with none, the
      // iterator alone handles statuses.
      StatusHandler finalHandler = handler != null ? new CompositeStatusHandler(statusContext, handler, changeIterator) : changeIterator;

      CommitItemSet items = new CommitItemSet();

      // True only for INFINITY or IMMEDIATES depth combined with keepLocks; for example, FILES
      // depth with keepLocks gives false. The value is passed on as the scanner's single-directory
      // option.
      boolean singleDirScan = (depth == SvnDepth2.INFINITY || depth == SvnDepth2.IMMEDIATES) && keepLocks;
      scanStatuses(changeIterator, statusContext, singleDirScan, resolveRenames, scannerFactory, cancelHandler, depth, renameTracker, finalHandler);

      // Items can be taken from the collector only after the scan above has fed it.
      items.addAll(statusCollector.getItems());

      // addAll replaces any item already held at a location that the parent walk returns.
      items.addAll(collectLocalChanges(scannerFactory, items));

      // CommitParentCollector also rescans parent folders into statusCollector, so this branch has
      // to run before the locked and switched paths are read below.
      if (includeDeleted || includeEmpty) {
        CommitItemSet newItems = CommitParentCollector.collect(items, statusCollector, includeDeleted, includeEmpty,
                                                               includeMissing, statusContext, scannerFactory);

        items.addAll(newItems);
      }

      // Runs after every addition, so that removed folders added above also cover their
      // descendants.
      items = removeCoveredEntries(items);

      Set lockedPaths = statusCollector.getLockedPaths();

      boolean hasMultipleRoots = checkRoots(items, statusCollector.getSwitchedPaths(), inputPaths);

      return new CommitCandidates(items, hasMultipleRoots, lockedPaths);
    }
    catch (SVNStatusScannerFatalBadDavUrlHandler.DAVURLError e) {
      // The error is logged with its stack and turned into a ClientException asking the user to
      // refresh.
      log.error(e.getMessage(), e);
      throw new ClientException("There are problems with 'all-wcprops' files in your working copy.\n"
                                + "Please perform a Refresh to collect further information!");
    }
  }

  /**
   * Drops every item that has an ancestor item accepted by isCommittable with includeMissing true,
   * that is, a REMOVED change or a DeleteMissingItem. For example, with a REMOVED item at a and
   * any item at a/b, a/b is dropped and a stays. The result holds one item per location.
   */
  public static CommitItemSet removeCoveredEntries(CommitItemSet items)
  {
    // Keyed by location so each ancestor check is a single lookup. Removing from the map inside
    // the loop is possible because the loop walks the items' snapshot, not the map.
    Map itemsMap = new HashMap();

    for (Iterator it = items.iterator(); it.hasNext();) {
      ChangeAction item = (ChangeAction) it.next();
      itemsMap.put(item.getNode().getLocation(), item);
    }

    for (Iterator it = items.iterator(); it.hasNext();) {
      ChangeAction item = (ChangeAction) it.next();

      RepoPath path = item.getNode().getLocation();

      for (Iterator ancestorIterator = RepoPath.ancestorsOf(path).iterator(); ancestorIterator.hasNext();) {
        RepoPath ancestor = (RepoPath) ancestorIterator.next();

        // The path itself must not count as its own covering ancestor.
        if (path.equals(ancestor)) {
          continue;
        }

        ChangeAction otherItem = (ChangeAction) itemsMap.get(ancestor);

        if (otherItem == null || !isCommittable(otherItem, true)) {
          continue;
        }

        itemsMap.remove(path);
        // One covering ancestor is enough to drop the item.
        break;
      }
    }

    return new CommitItemSet(itemsMap.values());
  }

  /**
   * Only removals count: a DeleteMissingItem when includeMissing is set, otherwise a
   * CommittableChange whose kind is REMOVED. An ADDED or COPIED change gives false, and so does a
   * DeleteMissingItem when includeMissing is false.
   */
  public static boolean isCommittable(ChangeAction item, boolean includeMissing)
  {
    if (includeMissing && item instanceof DeleteMissingItem) {
      return true;
    }

    if (!(item instanceof CommittableChange)) {
      return false;
    }

    return ((CommittableChange) item).getKind() == ChangeKind.REMOVED;
  }

  private CommitCandidates(CommitItemSet items, boolean hasMultipleRoots, Set affectedPaths)
  {
    this.items = items;
    this.hasMultipleRoots = hasMultipleRoots;
    this.affectedPaths = affectedPaths;
  }

  public CommitItemSet getItems()
  {
    return this.items;
  }

  public boolean hasMultipleRootsFlag()
  {
    return this.hasMultipleRoots;
  }

  public Set getAffectedPaths()
  {
    return this.affectedPaths;
  }

  /**
   * For each item, builds the set of switched paths that contain it, then counts the distinct
   * sets. With no switched paths every item maps to the empty set, so the result is false. An item
   * under switched path S next to one outside any switched path gives {S} and {}, so the result is
   * true. An empty item set also gives false.
   */
  private static boolean checkRoots(CommitItemSet items, Set switchedPaths, Collection paths)
  {
    Set roots = new HashSet();

    for (Iterator itemIterator = items.iterator(); itemIterator.hasNext();) {
      ChangeAction item = (ChangeAction) itemIterator.next();
      RepoPath szItemPath = item.getNode().getLocation();

      Set rootPath = new HashSet();

      for (Iterator it = switchedPaths.iterator(); it.hasNext();) {
        RepoPath szSwitchPath = (RepoPath) it.next();

        if (szSwitchPath.contains(szItemPath, true)) {
          rootPath.add(szSwitchPath);
        }
      }
      roots.add(rootPath);
    }

    boolean hasMultipleRoots = roots.size() > 1;

    return hasMultipleRoots;
  }

  /**
   * Pulls paths until the iterator is exhausted and sends every status to statusHandler through
   * one scanner bound to the cancel handler. Local paths are looked up alone at EMPTY depth or
   * scanned at the given depth. Other paths are covered by scanning their parent folder one level
   * for files, and those parents are kept for the rename pass at the end.
   */
  @SneakyThrows
  private static void scanStatuses(Iterator paths, StatusEntryFactory statusContext, boolean useSingleDirOptimization, boolean resolveRenames, ClientFactory scannerFactory, CancellableEventHandler2 cancelHandler, SvnDepth2 depth, RenameTracker renameTracker, StatusHandler statusHandler)
  {
    SVNStatusScanner scanner = scannerFactory.createStatusScanner(new CancellableEventHandler(cancelHandler));

    Set parentDirs = new HashSet();

    StatusLookup statusWrapper = new StatusLookup(scanner);

    while (paths.hasNext()) {
      RepoPath path = (RepoPath) paths.next();

      File file = path.toFile();

      if (FileUtil.isLocal(file, path.isRecursive())) {
        if (depth == SvnDepth2.EMPTY) {
          SVNStatusEx status = statusWrapper.status(file);

          // The lookup can return null; nothing is reported then.
          if (status != null) {
            statusHandler.handleStatus(status);
          }
        }
        else {
          DefaultSVNStatusScannerOptions scannerOptions = new DefaultSVNStatusScannerOptions(resolveRenames, false, useSingleDirOptimization, false, false, false, true);

          boolean remote = RepoPath.isRemote(path);
          scanner.doStatus(file, remote, depth.toSvnDepth(), scannerOptions, statusHandler, null, null);
        }
      }
      else {
        // Rename resolution is off here and the single-directory option is always on, unlike the
        // options used for local paths.
        DefaultSVNStatusScannerOptions scannerOptions = new DefaultSVNStatusScannerOptions(false, false, true, false, false, false, true);

        scanner.doStatus(file.getParentFile(), RepoPath.isRemote(path), SVNDepth.FILES, scannerOptions, statusHandler,
                         null, null);

        // Kept in a set, so a parent shared by several paths is rescanned only once in
        // reportStatuses.
        RepoPath parent = path.getParent(false);

        if (parent != null) {
          parentDirs.add(parent);
        }
      }
    }

    // The rename pass uses the same options as local paths.
    DefaultSVNStatusScannerOptions scannerOptions = new DefaultSVNStatusScannerOptions(resolveRenames, false, useSingleDirOptimization, false, false, false, true);

    reportStatuses(statusContext, renameTracker, scanner, scannerOptions, parentDirs);
  }

  /**
   * Does nothing unless RenameTracker.isEnabled(). Otherwise it scans each parent folder one level
   * for files again and hands every entry to the rename tracker instead of the commit handler.
   */
  @SneakyThrows
  private static void reportStatuses(StatusEntryFactory statusWrapper, RenameTracker renameTracker, SVNStatusScanner scanner, DefaultSVNStatusScannerOptions scannerOptions, Set parentDirs)
  {
    if (!RenameTracker.isEnabled()) {
      return;
    }

    for (Iterator it = parentDirs.iterator(); it.hasNext();) {
      RepoPath path = (RepoPath) it.next();
      scanner.doStatus(path.toFile(), RepoPath.isRemote(path), SVNDepth.FILES, scannerOptions,
                       new StatusHandlerAdapter(statusWrapper, renameTracker), null, null);
    }
  }

  /**
   * Walks upward from each item's parent while the parent's status is ADDED, COPIED or
   * UNVERSIONED, creating an ADDED or COPIED change or an UnversionedItem for each. The first
   * parent of any other kind ends that branch. For example, with item a/b/c, where a/b is ADDED
   * and a is UNVERSIONED, both a/b and a are returned and then a's parent is checked.
   */
  private static CommitItemSet collectLocalChanges(ClientFactory scannerFactory, CommitItemSet items)
  {
    List parentLocations = new LinkedList();
    for (Iterator it = items.iterator(); it.hasNext();) {
      ChangeAction item = (ChangeAction) it.next();

      LocationEntry2 entry = item.getNode().getParent(false);

      if (entry == null) {
        continue;
      }

      parentLocations.add(entry);
    }

    CommitItemSet parents = new CommitItemSet();

    Set handledPaths = new HashSet();
    StatusLookup statusWrapper = scannerFactory.createStatusWrapper(null);

    while (!parentLocations.isEmpty()) {
      LocationEntry2 entry = (LocationEntry2) parentLocations.remove(0);

      // A parent shared by many items is looked up only once.
      if (!handledPaths.add(entry.getLocation())) {
        continue;
      }

      try {
        NodeKind2 kind = StatusUtils.fetchStatus(entry.getLocation(), statusWrapper);
        if (kind == NodeKind2.ADDED || kind == NodeKind2.COPIED || kind == NodeKind2.UNVERSIONED) {

          if (kind == NodeKind2.ADDED) {
            parents.put(new CommittableChange(entry, ChangeKind.ADDED));
          }
          else if (kind == NodeKind2.COPIED) {
            parents.put(new CommittableChange(entry, ChangeKind.COPIED));
          }
          else if (kind == NodeKind2.UNVERSIONED) {
            parents.put(new UnversionedItem(entry));
          }

          LocationEntry2 parent = entry.getParent(false);

          if (parent != null) {
            parentLocations.add(parent);
          }
        }
      }
      catch (Exception e) {
        // parents whose status cannot be read are skipped; the lookup throws its SVNException
        // undeclared, so it is told from other failures here
        if (!(e instanceof SVNException)) {
          throw e;
        }
      }
    }

    return parents;
  }

}
