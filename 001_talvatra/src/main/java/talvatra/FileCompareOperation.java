package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Comparison whose two sides are already known from the selection. The prepare steps return them
 * directly and ignore the client and merge options.
 */
final class FileCompareOperation extends CompareOperation {
  private final ComparePair selection;

  public FileCompareOperation(ComparePair comparePair, CompareContext compareContext, WorkingCopyAccess workingCopyContext, SessionProvider sessionProvider, ProgressListener progressListener, ProjectContext projectContext, Context context) {
    super(compareContext, workingCopyContext, sessionProvider, progressListener, projectContext, context);
    this.selection = comparePair;
    // Both sides are checked here so prepareLeft and prepareRight can honour their @NotNull
    // contract.
    Preconditions.checkNotNull(comparePair.getLeft());
    Preconditions.checkNotNull(comparePair.getRight());
  }

  @Override
  @NotNull
  protected ComparedItem prepareLeft(ClientFactory clientManager, ExecutionSettings mergeOptions) {
    return this.selection.getLeft();
  }

  @Override
  @NotNull
  protected ComparedItem prepareRight(ClientFactory clientManager, ExecutionSettings mergeOptions) {
    return this.selection.getRight();
  }

  @Override
  protected ContentWriter createContentWriter(ContentSink contentSink) {
    return null;
  }
}
