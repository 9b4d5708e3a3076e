/*
 * Handles a revision event by ignoring its arguments and queuing, on the event thread, a task that
 * sets the view to automatic update without synchronising.
 */
package talvatra;

final class RefreshOnChangeListener implements RevisionHandler {
  final TransactionSource view;

  RefreshOnChangeListener(final TransactionSource view) {
    this.view = view;
  }

  public void handle(final long revision, final ExecutionSettings not_target_revision, final CancelFlag2 cancelFlag) {
    EdtChecks.runOnEdt(new ViewRefreshTask(this));

  }
}
