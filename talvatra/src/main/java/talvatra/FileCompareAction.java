/*
 * Action that opens a file compare for the single selected row. It follows the selection state, is
 * enabled only while exactly one item is selected, and queues a FileCompareOperation on the task
 * runner instead of running the compare on the calling thread.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class FileCompareAction extends AbstractSelectionAction {
  private final WorkingCopyContext2 context;
  private final TaskRunner taskQueue;
  private final ClientProvider credentialsProvider;
  private final ValueSource settings;
  private final LabelProvider titleProvider;
  private final FrameFactory listener;
  private final ActionContext2 viewFactory;

  public FileCompareAction(SelectionState selectionState, WorkingCopyContext2 workingCopyContext, TaskRunner session, ClientProvider sessionProvider, ValueSource appContext, LabelProvider labelProvider, FrameFactory progressListener, ActionContext2 projectContext) {
    super(selectionState);
    this.context = workingCopyContext;
    this.taskQueue = session;
    this.credentialsProvider = sessionProvider;
    this.settings = appContext;
    this.titleProvider = labelProvider;
    this.listener = progressListener;
    this.viewFactory = projectContext;
    // Registers with the selection state, so the action is told when the selection changes and can
    // update whether it applies.
    selectionState.addListener(this);
  }

  protected boolean isApplicable(@NotNull SelectionState selectionState) {
    return selectionState.getSingleSelection() != null;
  }

  protected void runCompare(@NotNull SelectionState selectionState) {
    // Reached only through canExecute, which requires a single selection; the check fails fast
    // otherwise. The cast assumes selection items are BranchRecord.
    BranchRecord comparePair = (BranchRecord) Preconditions.checkNotNull(selectionState.getSingleSelection());
    // The revision name is used for both sides' titles; the label provider gives the primary and
    // secondary text for the row.
    CompareRequest compareContext = new CompareRequest("File Compare", comparePair.getRevision().getName(), comparePair.getRevision().getName(), this.titleProvider.getPrimaryText(comparePair), this.titleProvider.getSecondaryText(comparePair));
    FileCompareOperation fileCompareOperation = new FileCompareOperation(comparePair, compareContext, this.context, this.credentialsProvider, this.listener, this.viewFactory, this.settings);
    // Scheduled on the task runner; this method returns before the comparison finishes.
    this.taskQueue.schedule(fileCompareOperation);
  }

  @Override
  protected void doExecute(ActionTarget actionTarget) {
    runCompare((SelectionState) actionTarget);
  }

  @Override
  protected boolean canExecute(ActionTarget actionTarget) {
    return isApplicable((SelectionState) actionTarget);
  }
}
