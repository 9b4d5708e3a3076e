/*
 * Starts detection of implicit moves between missing and unversioned files. It is enabled when the
 * item list holds file-kind items or the targets contain a folder. A single target node is scanned
 * recursively, with externals included as the repository settings say. An item list is scanned as
 * given, without recursion or externals. Each run submits a MoveDetectionJob. Its results go to a
 * handler that wraps one MoveSuggestionPanel, created lazily and reused by later runs.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class DetectMovesAction extends ConditionalAction {
  private final ActionContext2 diffSource;
  private final TaskRunner workingCopyFactory;
  private final StateListener repositoryFactory;
  private final ClientContext clientFactory;
  private final FrameFactory treeAccess;
  private final RepositoryContext2 actionContext;
  /**
   * Created on first use and then kept, so every detection shows the same suggestion dialog
   * instance.
   */
  private MoveSuggestionPanel moveDetector;

  public static DetectMovesAction create(ActionContext actionContext, RepositoryContext2 repositoryContext, TaskRunner workingCopyFactory, StateListener repositoryFactory, ClientContext clientFactory, FrameFactory treeAccess, ActionContext2 diffSource, final Context context) {
    if (!context.getRepositoryInfo().isAvailable()) {
      return null;
    }
    return new DetectMovesAction(actionContext, repositoryContext, workingCopyFactory, repositoryFactory, clientFactory, treeAccess, diffSource, context);
  }

  private DetectMovesAction(ActionContext actionContext, RepositoryContext2 repositoryContext, TaskRunner workingCopyFactory, StateListener repositoryFactory, ClientContext clientFactory, FrameFactory treeAccess, ActionContext2 diffSource, final Context context) {
    super(actionContext, context);
    this.workingCopyFactory = workingCopyFactory;
    this.repositoryFactory = repositoryFactory;
    this.clientFactory = clientFactory;
    this.treeAccess = treeAccess;
    this.actionContext = repositoryContext;
    this.diffSource = diffSource;
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList itemList, TargetSet targets) {
    return itemList.hasKind(CompareJob.FILE_KIND) || targets.containsFolder(true);
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    // The single target is scanned recursively. Whether externals are included comes from the
    // repository settings.
    detect(new HashSet<VersionedNode>(Collections.singleton(targets.getNode())), this.actionContext.getSettings().isRemoteStateScanExternals(), true);
  }

  @Override
  protected void run(ActionContext actionContext, ItemList itemList) {
    // Items are not recursed. MoveDetectionJob expands directories only when recursive, so
    // directories among them add no statuses.
    detect(new HashSet<VersionedNode>(itemList.getItems()), false, false);
  }

  private void detect(Set<VersionedNode> nodes, boolean includeExternals, boolean recursive) {
    SimpleCommandJob.run(context, new MoveDetectionJob(nodes, recursive, getMoveDetector(), actionContext.getReaderFactory(), includeExternals, context.getSource()));
  }


  private MoveDetectionHandler getMoveDetector() {
    if (moveDetector == null) {
      moveDetector = new MoveSuggestionPanel(actionContext.getEventSink(), workingCopyFactory, repositoryFactory, clientFactory, treeAccess, diffSource, context.getSource());
    }

    // Each call makes a new handler, but all of them share the one cached panel.
    return new MoveDetectionHandler(moveDetector, context);
  }
}
