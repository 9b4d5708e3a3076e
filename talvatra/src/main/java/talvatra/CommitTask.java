package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.tmatesoft.svn.core.SVNException;

/**
 * Collects what the commit dialog offers: scans the selected paths for commit candidates with the
 * dialog's options, and groups them by working copy into commit packets (CommitContext), each with
 * its root's URLs, issue tracker settings and the locked files that could be unlocked with it.
 * The packets go to the dialog, with whether the user must confirm them first (the items lie
 * under differently switched paths).
 */
final class CommitTask implements SimpleCommand {
  private final Collection paths;
  private final Set skippedLocations;
  private final boolean skipChangelists;
  private final CommitCallback dialog;
  private final SvnDepth2 depth;
  private final boolean descendIntoExternals;
  private final boolean collectLocks;
  private final boolean offerUnlock;
  private final boolean detectMoves;
  private final boolean includeRemovedParents;
  private final boolean includeEmptyParents;
  private final StatusEntryFactory entries;
  private final Comparator order;

  /**
   * The edition flag, the options and the dialog's owner are what the dialog has at hand; the
   * collection takes their effect through the flags before them and the callback.
   */
  CommitTask(final Collection paths, final Set skippedLocations, final boolean skipChangelists, final CommitCallback dialog, final SvnDepth2 depth,
             final boolean descendIntoExternals, final boolean collectLocks, final boolean offerUnlock, final boolean detectMoves,
             final boolean includeRemovedParents, final boolean includeEmptyParents, final boolean professional, final CommitOptions options,
             final StatusEntryFactory entries, final Comparator order, final ValueSource auth) {
    this.paths = paths;
    this.skippedLocations = skippedLocations;
    this.skipChangelists = skipChangelists;
    this.dialog = dialog;
    this.depth = depth;
    this.descendIntoExternals = descendIntoExternals;
    this.collectLocks = collectLocks;
    this.offerUnlock = offerUnlock;
    this.detectMoves = detectMoves;
    this.includeRemovedParents = includeRemovedParents;
    this.includeEmptyParents = includeEmptyParents;
    this.entries = entries;
    this.order = order;
  }

  public void execute(final ClientFactory factory, final ExecutionSettings progress, final CancelFlag2 cancel) throws SVNException {
    final CommitCandidates candidates = CommitCandidates.create(paths, entries, depth, detectMoves, dialog.canMergeLocks(), dialog.canLockItems(),
        includeRemovedParents, includeEmptyParents, collectLocks, dialog.canLockItems(), skipChangelists, null, factory, progress, cancel);

    final Set selectedRoots = new HashSet();
    for (final Iterator it = paths.iterator(); it.hasNext();) {
      selectedRoots.add(findRoot(((PatchTarget) it.next()).getFile()));
    }
    // The items of each working copy, the working copies in the given order.
    final Map itemsByRoot = new TreeMap(order);
    final Map roots = new HashMap();
    for (final Iterator it = candidates.getItems().iterator(); it.hasNext();) {
      final ChangeAction item = (ChangeAction) it.next();
      final RepoPath location = item.getNode().getLocation();
      if (skippedLocations.contains(location)) {
        continue;
      }
      final File rootFile = findRoot(location.getFile());
      if (!descendIntoExternals && !selectedRoots.contains(rootFile)) {
        continue;
      }
      RepoPath root = (RepoPath) roots.get(rootFile);
      if (root == null) {
        root = rootOf(location, rootFile);
        roots.put(rootFile, root);
      }
      CommitItemSet items = (CommitItemSet) itemsByRoot.get(root);
      if (items == null) {
        items = new CommitItemSet();
        itemsByRoot.put(root, items);
      }
      items.put(item);
    }

    final Set packets = new LinkedHashSet();
    for (final Iterator it = itemsByRoot.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      packets.add(createPacket(factory, (RepoPath) entry.getKey(), (CommitItemSet) entry.getValue(), candidates.getAffectedPaths()));
    }
    dialog.onFinished(packets, candidates.hasMultipleRootsFlag());
  }

  /**
   * The files to unlock offered with a packet are the locked files of its working copy that it
   * does not commit.
   */
  private CommitContext createPacket(final ClientFactory factory, final RepoPath root, final CommitItemSet items, final Set lockedPaths) throws SVNException {
    final Set unlock = new HashSet();
    if (offerUnlock) {
      final Set committed = new HashSet();
      for (final Iterator it = items.iterator(); it.hasNext();) {
        committed.add(((ChangeAction) it.next()).getNode().getLocation());
      }
      for (final Iterator it = lockedPaths.iterator(); it.hasNext();) {
        final RepoPath path = (RepoPath) it.next();
        if (root.contains(path, true) && !committed.contains(path)) {
          unlock.add(path);
        }
      }
    }
    final File rootFile = root.getFile();
    final CommitTarget target = new CommitTarget(root, WorkingCopyUtils.getUrl(rootFile), WorkingCopyUtils.getRepositoryRoot(rootFile),
        WorkingCopyUtils.getRepositoryUuid(rootFile), entries);
    return new CommitContext(new HashSet(), unlock, BugtraqResolver.resolve(factory, root), target, items, null, unlock, 0);
  }

  private static File findRoot(final File file) throws SVNException {
    final File root = WorkingCopyUtils.findWorkingCopyRoot(file, false);
    return root != null ? root.getAbsoluteFile() : file.getAbsoluteFile();
  }

  /**
   * The working copy root as a path of the location's tree; the top of the tree when the working
   * copy reaches above it.
   */
  private static RepoPath rootOf(final RepoPath location, final File rootFile) {
    final List ancestors = new ArrayList();
    ancestors.add(location);
    ancestors.addAll(location.ancestors());
    RepoPath top = location;
    for (final Iterator it = ancestors.iterator(); it.hasNext();) {
      final RepoPath path = (RepoPath) it.next();
      if (path.getFile().getAbsoluteFile().equals(rootFile)) {
        return path;
      }
      top = path;
    }
    return top;
  }
}
