package talvatra;

/**
 * Refreshes a change report: runs its scan of the file changes again on the window's task runner,
 * which rebuilds the report. Enabled while the report's selection is.
 */
final class ReportAction extends AbstractSelectionAction {
  private final AbstractProjectTask scanTask;
  private final TaskRunner session;

  ReportAction(SelectionState selectionState, AbstractProjectTask scanTask, TaskRunner session) {
    super(selectionState);
    this.scanTask = Preconditions.checkNotNull(scanTask);
    this.session = Preconditions.checkNotNull(session);
  }

  @Override
  public void performAction() {
    session.schedule(scanTask);
  }
}
