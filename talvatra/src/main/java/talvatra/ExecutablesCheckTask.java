/*
 * Background task that version-checks svnadmin first and then svnserve. If both pass, it runs the
 * success handler on the event thread. The first failure skips the rest and queues the failure
 * handler there instead.
 */
package talvatra;

class ExecutablesCheckTask implements Callback {
  final RepositoryCreationState state;
  final ExecutablesPage page;

  ExecutablesCheckTask(ExecutablesPage page, RepositoryCreationState state) {
    this.page = page;
    this.state = state;
  }

  @Override
  public void performTask(ExecutionSettings settings, CancelFlag2 cancellable) {
    try {
      ExecutablesPage.checkVersion(page.svnadminExecutable, "svnadmin", state.getContext());
      ExecutablesPage.checkVersion(page.svnserveExecutable, "svnserve", state.getContext());
      EdtChecks.runOnEdt(new ExecutablesCheckSuccess(this));
    } catch (InvalidFormatException e) {
      EdtChecks.runLaterOnEdt(new ExecutablesCheckFailure(this, e));
    }
  }
}
