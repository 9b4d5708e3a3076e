package talvatra;

/**
 * Routes commit events to display states. PREPARE_* kinds go to the shared progress state,
 * UNLOCK_START to the unlocking state, and every other kind to the preparation state.
 */
final class CommitAction implements EventHandler {
  /**
   * Ranked one above the progress state, and unlocking one below it, so the three priorities never
   * tie.
   */
  private static final StateKind PREPARATION_STATE = new StateKind("Preparation", Messages.PROGRESS_STATE.getPriority() + 1, false, false);
  private static final StateKind UNLOCKING_STATE = new StateKind("Unlocking", Messages.PROGRESS_STATE.getPriority() - 1, false, false);

  public CommitAction() {
  }

  public String getName() {
    return "Commit";
  }

  public void onEvent(final ActionScope scope, final ResultEvent event) {
    EventKind kind = event.getKind();
    ActionScope scope2;
    if (kind == EventKind.PREPARE_START || kind == EventKind.PREPARE_PROGRESS ||
        kind == EventKind.PREPARE_FINISH || kind == EventKind.PREPARE_ERROR) {
      scope2 = scope.scope(Messages.PROGRESS_STATE);
    } else if (kind == EventKind.UNLOCK_START) {
      scope2 = scope.scope(UNLOCKING_STATE);
    } else {
      scope2 = scope.scope(PREPARATION_STATE);
    }
    scope2.post(event, Messages.messageFor(kind));
  }

  public void onError(final ActionScope scope, final EventKind kind, final ChangeEntry entry, final String message, final ErrorReason reason) {
    ActionScope scope2;
    // Only failures and conflicts are expected here; any other reason throws.
    if (reason == ErrorReason.FAILURE) {
      scope2 = scope.scope(Messages.ERROR_STATE);
    } else if (reason == ErrorReason.CONFLICT) {
      scope2 = scope.scope(Messages.CONFLICT_STATE);
    } else {
      throw new UnexpectedStateException();
    }
    scope2.post(new ResultEvent(kind, MergeResult.NONE, entry, null, null, null), message);
  }
}
