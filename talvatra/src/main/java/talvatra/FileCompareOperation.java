/*
 * A compare operation whose two sides are fixed in advance by a BranchRecord: the start revision
 * on the left and the end revision on the right. The client and execution settings passed to the
 * prepare methods are not used.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class FileCompareOperation extends CompareOperation {
  private final BranchRecord selection;

  public FileCompareOperation(BranchRecord comparePair, CompareRequest compareContext, WorkingCopyContext2 workingCopyContext, ClientProvider sessionProvider, FrameFactory progressListener, ActionContext2 projectContext, ValueSource context) {
    super(compareContext, workingCopyContext, sessionProvider, progressListener, projectContext, context);
    this.selection = comparePair;
    // The constructor checks both revisions for null up front, so the @NotNull prepare methods
    // below cannot return null later.
    Preconditions.checkNotNull(comparePair.getStartRevision());
    Preconditions.checkNotNull(comparePair.getEndRevision());
  }

  @Override
  @NotNull
  protected ComparedItem prepareLeft(ClientFactory clientManager, ExecutionSettings mergeOptions) {
    return this.selection.getStartRevision();
  }

  @Override
  @NotNull
  protected ComparedItem prepareRight(ClientFactory clientManager, ExecutionSettings mergeOptions) {
    return this.selection.getEndRevision();
  }

  @Override
  protected ContentWriter createContentWriter(TextCodec contentSink) {
    return null;
  }
}
