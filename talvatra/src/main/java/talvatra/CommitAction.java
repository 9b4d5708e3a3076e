/*
 * Sorts commit progress and error reports into state groups under a result scope, and labels each
 * with a message chosen by action kind.
 */
package talvatra;

final class CommitAction extends CommandTitle {
  /**
   * Its priority sits one above the shared progress state, and UNLOCKING_STATE below sits one
   * under it, so the three groups keep a fixed relative order.
   */
  private static final StateKind PREPARATION_STATE = new StateKind("Preparation", Messages.PROGRESS_STATE.getPriority() + 1, false, false);
  private static final StateKind UNLOCKING_STATE = new StateKind("Unlocking", Messages.PROGRESS_STATE.getPriority() - 1, false, false);

  public CommitAction() {
    super(CommitStrings.commitWord(), true);
  }

  public String getName() {
    return "Commit";
  }

  public void onEvent(final GroupNode scope, final ResultEvent event) {
    ChangeAction3 kind = event.getAction();
    GroupNode stateNode;
    // The four prepare actions go to the shared progress group, UNLOCK_START gets its own group,
    // and every other action falls into PREPARATION_STATE.
    if (kind == ChangeAction3.PREPARE_START || kind == ChangeAction3.PREPARE_PROGRESS ||
        kind == ChangeAction3.PREPARE_FINISH || kind == ChangeAction3.PREPARE_ERROR) {
      stateNode = scope.scope(Messages.PROGRESS_STATE);
    } else if (kind == ChangeAction3.UNLOCK_START) {
      stateNode = scope.scope(UNLOCKING_STATE);
    } else {
      stateNode = scope.scope(PREPARATION_STATE);
    }
    stateNode.post(event, Messages.messageFor(kind));
  }

  public void onError(final GroupNode scope, final ChangeAction3 kind, final LocationEntry2 entry, final String message, final MessageSeverity reason) {
    GroupNode stateNode;
    if (reason == MessageSeverity.FAILURE) {
      stateNode = scope.scope(Messages.ERROR_STATE);
    } else if (reason == MessageSeverity.CONFLICT) {
      stateNode = scope.scope(Messages.CONFLICT_STATE);
    } else {
      // Only failure and conflict severities are posted; any other severity raises
      // UnexpectedStateException.
      throw new UnexpectedStateException();
    }
    // The error becomes an event with NORMAL change kind and null remaining fields, and the
    // caller's message is its label.
    stateNode.post(new ResultEvent(kind, ChangeKind3.NORMAL, entry, null, null, null), message);
  }
}
