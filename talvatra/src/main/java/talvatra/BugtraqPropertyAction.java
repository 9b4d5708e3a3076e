/*
 * Menu action that opens the bugtraq dialog for one node. It reads the node's working-copy
 * properties in a background CommandJob and hands them to a BugtraqPropertiesSaver, which shows
 * the panel and saves the result.
 */
package talvatra;

public final class BugtraqPropertyAction extends FilteredAction {
  public BugtraqPropertyAction(ActionContext context, Context actionContext) {
    super(context, actionContext);
    context.register(this);
  }


  @Override
  protected boolean accepts(final ItemList list, final TargetSet targetSet, final ChangeSelection selection) {
    final boolean targetFlagged = targetSet.isFlagged(true);
    final boolean selectionFlagged = selection.isFlagged(true);
    // Enabled when either the target set or the change selection reports isFlagged(true).
    return targetFlagged || selectionFlagged;
  }

  @Override
  protected void run(final ActionContext actionContext, final TargetSet targetSet) {
    final NodeInfo target = targetSet.getNode();
    openPropertyEditor(target);
  }

  @Override
  protected void run(final ActionContext actionContext, final ItemList itemList) {
    // Running on an item list is not supported and throws ConflictException.
    throw new ConflictException();
  }

  @Override
  protected void run(final ActionContext actionContext, final ChangeSelection selection) {
    final NodeInfo target = selection.getNode();
    openPropertyEditor(target);
  }

  private void openPropertyEditor(final NodeInfo target) {
    // A fresh panel and saver are built on each run, so no dialog state carries over between runs.
    final PropertyConsumer propertyConsumer = new BugtraqPropertiesSaver(new BugtraqPropertiesPanel(), context);
    final PropertyReader reader = PropertyReader.forWorkingCopy(target.getLocation(), null, propertyConsumer);
    CommandJob.run(context, reader, Messages.get("Get Property"));
  }

}
