/*
 * Decides whether the update action is enabled for the current selection and runs it. Both run
 * methods collect the targets and add missing parent directories once the user agrees. They then
 * let a per-context UpdateState accept and fill in the UpdateOptions, and run a RevisionUpdater as
 * a CommandJob. The TargetSet path uses the depth from the options and keeps its state in
 * directoryEventCache. The ItemList path uses depth EMPTY and fileEventCache. Missing parent
 * directories are always updated with depth INFINITY.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Updates the selected entries from the repository.
 */
public final class UpdateEventHandler extends ConditionalAction {

  private final ResourceTracker fileEventCache;
  private final ResourceTracker directoryEventCache;
  private final ExecutionContext options;
  private final RevisionChooserContext statusProvider;
  private final MoveExecutorFactory targets;

  /**
   * A versioned node counts if its kind is in updateKinds. A missing parent defers to its own
   * parent, so the check climbs until a node decides; reaching the root gives false.
   */
  static boolean isIncluded(NodeInfo node) {
    if (node == null || !node.isVersioned()) return false;

    NodeKind2 kind = node.getStatus();
    if (RevisionUpdater.updateKinds.contains(kind)) {
      return true;
    }
    else if (isMissingParent(node)) {
      if (node.getParent() == null) return false;
      return isIncluded(node.getParent());
    }

    return false;
  }

  /**
   * For example, null gives "Update to HEAD" and 1234 gives "Update to revision 1234".
   */
  public static String describeUpdate(Long revision) {
    if (revision == null) {
      return "Update to HEAD";
    }
    else {
      return "Update to revision " + revision.longValue();
    }
  }

  public UpdateEventHandler(ActionContext context, ExecutionContext options, RevisionChooserContext statusProvider, List activeListeners, Context optionProvider) {
    super(context, optionProvider);
    this.options = options;
    this.statusProvider = statusProvider;

    // Separate trackers keep the directory path's UpdateState apart from the file path's.
    fileEventCache = new ResourceTracker();
    directoryEventCache = new ResourceTracker();

    targets = UpdateWorkflowFactoryChain.create(activeListeners);

    context.register(this);
  }

  @Override
  protected boolean accepts(ItemList entries, TargetSet resources) {
    boolean changedSelection = hasUpdatableChange(entries);
    boolean changedResources = allIncluded(resources.getTargets());
    return changedSelection || changedResources;
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targetSet) {
    ValueSource valueSource = context.getValueSource();
    Pair locations = collectUpdateTargets(targetSet.getTargets(), valueSource);
    // null means the user declined to update the missing parent directories.
    if (locations == null) return;

    // The UpdateState is created once and reused while the tracker still tracks this context.
    if (!directoryEventCache.isTracking(context)) {
      directoryEventCache.track(new UpdateState(targets, true, options, statusProvider, valueSource), context);
    }

    UpdateState listener = (UpdateState)directoryEventCache.getValue();
    UpdateOptions updateOptions = UpdateOptions.forUpdate(true);
    // accept receives the options object and may change it; revision and depth are read only after
    // it returns, and false cancels the update.
    if (!listener.accept(TreeUtil.collectPaths((Collection)locations.getFirst()), true, updateOptions, valueSource)) return;

    Long revision = updateOptions.getRevision();

    List toUpdate = toUpdateItems(locations, updateOptions.getDepth());
    RevisionUpdater task = new RevisionUpdater(toUpdate, updateOptions,
      new WorkingCopyUpdateTarget(context.getWorkingCopy(), revision),
      context.getStatusEntryFactory(), listener.getMoveExecutor());
    CommandJob.run(context, task, Messages.create(describeUpdate(revision), true));
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    ValueSource valueSource = context.getValueSource();
    Pair locations = collectUpdateTargets(items.getEntries(), valueSource);
    if (locations == null) return;

    if (!fileEventCache.isTracking(context)) {
      fileEventCache.track(new UpdateState(targets, false, options, statusProvider, valueSource), context);
    }

    UpdateState listener = (UpdateState)fileEventCache.getValue();
    UpdateOptions updateOptions = UpdateOptions.forUpdate(true);
    boolean move = listener.accept(TreeUtil.collectPaths((Collection)locations.getFirst()), false, updateOptions, valueSource);
    if (!move) return;

    // Selected items are updated with depth EMPTY, whatever depth the options hold.
    List toUpdate = toUpdateItems(locations, SvnDepth2.EMPTY);

    Long revision = updateOptions.getRevision();

    RevisionUpdater task = new RevisionUpdater(toUpdate, updateOptions,
      new WorkingCopyUpdateTarget(context.getWorkingCopy(), revision),
      context.getStatusEntryFactory(), listener.getMoveExecutor());
    CommandJob.run(context, task, Messages.create(describeUpdate(revision), true));
  }

  private boolean allIncluded(Set changed) {
    // An empty set does not qualify; every node must pass isIncluded.
    if (changed.isEmpty()) return false;

    for (Iterator i = changed.iterator(); i.hasNext();) {
      NodeInfo node = (NodeInfo)i.next();
      if (!isIncluded(node)) return false;
    }

    return true;
  }

  /**
   * For each location, gathers the chain of missing-parent ancestors above it and drops any that
   * are themselves selected. For example, file f under missing directories a and a/b gives missing
   * {a, a/b}. After confirmation f is dropped, being covered by a/b. If a sorts before a/b, only a
   * remains, updated recursively.
   */
  private static Pair collectUpdateTargets(Collection locations, ValueSource context) {
    Set missing = new HashSet();

    for (Iterator i = locations.iterator(); i.hasNext();) {
      VersionedNode location = (VersionedNode)i.next();
      NodeInfo node = location.getParent();
      if (node != null && isMissingParent(node)) {
        while (isMissingParent(node)) {
          missing.add(node);
          node = node.getParent();
        }

        if (node == null) {
          throw new UnexpectedStateException();
        }
      }
    }

    missing.removeAll(locations);

    if (missing.isEmpty()) {
      // No further entries to be updated are required
      return new Pair(new ArrayList(locations), Collections.emptyList());
    }

    if (!Dialogs.confirm(UpdateTexts.getUpdatePlainLabel(),
      "Do you want to update the parent directories recursively, too?",
      "Some of the entries to update are located in directories which do not exist locally yet. To update them it is necessary to update all parent directories recursively which are not yet locally existing.",
      "Update", false, context)) return null;

    List realLocations = excludeCoveredEntries(locations, missing);
    List missingLocations = selectTopLevel(missing);

    return new Pair(realLocations, missingLocations);
  }

  /**
   * Selected locations get the given depth, while missing directories get INFINITY so their
   * contents come with them.
   */
  private static List toUpdateItems(Pair locations, SvnDepth2 depth) {
    List updateEntries = new ArrayList();
    for (Iterator i = ((List)locations.getFirst()).iterator(); i.hasNext();) {
      VersionedNode node = (VersionedNode)i.next();
      updateEntries.add(new UpdateItem(node.getLocation(), depth));
    }

    for (Iterator i = ((List)locations.getSecond()).iterator(); i.hasNext();) {
      NodeInfo node = (NodeInfo)i.next();
      updateEntries.add(new UpdateItem(node.getRepoPath(), SvnDepth2.INFINITY));
    }
    return updateEntries;
  }

  /**
   * The first entry whose status is outside unchangedStatuses decides the result. A repositoryOnly
   * entry qualifies only if its parent passes isIncluded; any other such status disqualifies. A
   * non-empty list whose statuses are all inside qualifies.
   */
  private static boolean hasUpdatableChange(ItemList entryList) {
    if (entryList.getSize() == 0) return false;

    for (int i = 0; i < entryList.getEntries().size(); i++) {
      ConflictEntry entry = (ConflictEntry)entryList.getEntries().get(i);
      NodeStatus3 status = entry.getWorkingStatus();
      if (!RevisionUpdater.unchangedStatuses.contains(status)) {
        if (status == NodeStatus3.repositoryOnly) {
          return isIncluded(entry.getParent());
        }

        return false;
      }
    }

    return true;
  }

  /**
   * remoteOnly always counts; a missing node counts only with a remote status that is neither null
   * nor unchanged.
   */
  private static boolean isMissingParent(NodeInfo node) {
    NodeKind2 status = node.getStatus();
    if (status == NodeKind2.remoteOnly) {
      return true;
    }

    RemoteStatus remoteStatus = node.getRemoteStatus();
    return status == NodeKind2.missing && remoteStatus != null && remoteStatus != RemoteStatus.unchanged;
  }

  /**
   * Drops each location that has an ancestor among the missing paths, since the recursive update
   * of that directory covers it.
   */
  private static List excludeCoveredEntries(Collection locations, Set missing) {
    Set missingPaths = new HashSet(TreeUtil.collectPaths(missing));
    List currentEntries = new ArrayList();
    loop:
    for (Iterator i = locations.iterator(); i.hasNext();) {
      VersionedNode location = (VersionedNode)i.next();
      List ancestors = RepoPath.ancestorsOf(location.getLocation());
      for (Iterator j = ancestors.iterator(); j.hasNext();) {
        RepoPath ancestor = (RepoPath)j.next();
        if (missingPaths.contains(ancestor)) {
          continue loop;
        }
      }
      currentEntries.add(location);
    }
    return currentEntries;
  }

  /**
   * A node is kept unless one of its ancestors was kept earlier, so the result relies on
   * LocationComparator2's order.
   */
  private static List selectTopLevel(Set missing) {
    List sorted = new ArrayList(missing);
    Collections.sort(sorted, new LocationComparator2());
    List allowed = new ArrayList();
    Set allowedRepoPaths = new HashSet();
    loop:
    for (Iterator i = sorted.iterator(); i.hasNext();) {
      NodeInfo node = (NodeInfo)i.next();
      RepoPath location = node.getRepoPath();
      List ancestors = RepoPath.ancestorsOf(location);
      for (Iterator j = ancestors.iterator(); j.hasNext();) {
        RepoPath ancestor = (RepoPath)j.next();
        if (allowedRepoPaths.contains(ancestor)) {
          continue loop;
        }
      }
      allowed.add(node);
      allowedRepoPaths.add(location);
    }
    return allowed;
  }
}
