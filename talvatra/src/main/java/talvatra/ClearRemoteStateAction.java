package talvatra;

/**
 * Query > Clear Remote State: forgets the remote state of the whole working copy (the remote
 * statuses, the repository-only files and their folders) as a background job.
 */
public final class ClearRemoteStateAction extends ConditionalAction {

  public static ClearRemoteStateAction create(ActionContext actionContext, Context context) {
    return new ClearRemoteStateAction(actionContext, context);
  }

  private ClearRemoteStateAction(ActionContext actionContext, Context context) {
    super(actionContext, context);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    return context.getWorkingCopy() != null;
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    clear();
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    clear();
  }

  private void clear() {
    final WorkingCopy workingCopy = context.getWorkingCopy();
    context.getCommandExecutor().execute(SimpleCommandJob.create(context, new SimpleCommand() {
      public void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelFlag) {
        settings.setStatus(RefreshLabels.clearRemoteStateName());
        synchronized (workingCopy.getLock()) {
          RemoteStateBuilder.processAll(workingCopy);
        }
      }
    }));
  }
}
