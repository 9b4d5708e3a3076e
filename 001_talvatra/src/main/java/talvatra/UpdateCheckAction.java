package talvatra;

/**
 * Help > Check for Update: checks now, whatever the schedule, and tells the result in the
 * window's dialogs; the check runs on the window's task queue.
 */
public final class UpdateCheckAction extends Action2 {
  private final UpdateCheck updateCheck;
  private final TaskRunner taskRunner;
  private final Context context;

  public UpdateCheckAction(UpdateCheck updateCheck, TaskRunner taskRunner, Context context) {
    this.updateCheck = Preconditions.checkNotNull(updateCheck);
    this.taskRunner = Preconditions.checkNotNull(taskRunner);
    this.context = Preconditions.checkNotNull(context);
  }

  @Override
  public void execute() {
    updateCheck.check(true, context.getValueSource(), taskRunner);
  }
}
