/*
 * Log-table action that starts a merge-info scan over the whole current graph. It collects a
 * MergeInfoEntry for each branch reached from the root. It creates a fresh MergeArrowBuilder as
 * the callback, and submits a MergeInfoTask that records merges and uses the controller's shared
 * caches. The builder later installs its arrow layer as the controller's merge tracker.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class MergeRevisionScanTask extends NodeAction<LogRevisionSource> {
  private final ValueSource progress;
  private final TaskRunner scheduler;
  private final RevisionGraphController context;

  public static MergeRevisionScanTask create(RevisionGraphController context, LogTableController logTableController, TaskRunner scheduler, ValueSource progress) {
    return new MergeRevisionScanTask(context, logTableController, scheduler, progress);
  }

  private MergeRevisionScanTask(RevisionGraphController context, LogTableController logTableController, TaskRunner scheduler, ValueSource progress) {
    super(logTableController);

    this.context = context;
    this.scheduler = scheduler;
    this.progress = progress;

    logTableController.addAction(this);
  }

  protected boolean canRun(LogRevisionSource logRevisionSource) {
    if (logRevisionSource == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // The action is always enabled for a non-null source.
    return true;
  }

  protected void execute(LogRevisionSource logRevisionSource) {
    if (logRevisionSource == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    final MergeTree tree = this.context.getCurrentGraph();
    final Set relevant = collectMergeSources(tree.getRoot(), new HashSet());
    // Each run gets a new builder, and so a new arrow layer. Arrows from a previous run are not
    // carried over.
    final MergeArrowBuilder updater = new MergeArrowBuilder(this.context);

    this.scheduler.submit(new MergeInfoTask(
        this.context.getBaseUrl(),
        relevant,
        true,
        logRevisionSource.getRepositoryLink(),
        updater,
        this.context.getMergeInfoCache(),
        this.progress));
  }

  /**
   * Walks from the leaf's parent up to the root. For each branch it adds an entry made from its
   * EntryOrigin's location and dead origin, and it recurses into each item of that branch.
   */
  private static Set collectMergeSources(TreeLeaf leaf, Set relevantSources) {
    for (TreeBranch branch = leaf.getParent(); branch != null; branch = branch.getParent()) {
      relevantSources.add(new MergeInfoEntry(((EntryOrigin) branch.getValue()).getLocation(), ((EntryOrigin) branch.getValue()).getDeadOrigin()));
      Iterator iter = branch.getItems().iterator();
      while (iter.hasNext()) {
        collectMergeSources((TreeLeaf) iter.next(), relevantSources);
      }
    }

    return relevantSources;
  }
}
