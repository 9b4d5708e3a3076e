package talvatra;

/**
 * Help > Check for Update: checks now, whatever the schedule, and tells the result in the
 * window's dialogs; the check runs on the window's task queue.
 */
public final class UpdateCheckAction extends Action2 {
  private final UpdateCheck updateCheck;
  private final TaskRunner taskRunner;
  private final ValueSource owner;

  public UpdateCheckAction(UpdateCheck updateCheck, TaskRunner taskRunner, ValueSource owner) {
    this.updateCheck = Preconditions.checkNotNull(updateCheck);
    this.taskRunner = Preconditions.checkNotNull(taskRunner);
    this.owner = Preconditions.checkNotNull(owner);
  }

  @Override
  public void execute() {
    updateCheck.check(true, owner, taskRunner);
  }
}
