/*
 * Enables a compare action when one up to a configured maximum of comparable items is selected, or
 * when the selection holds an interesting node. For items, all collected paths go to one scheduled
 * compare job; for a selected node, a properties compare runs as its own job.
 */
package talvatra;

public final class ResourceCompareHandler extends ConditionalAction {

  /**
   * Used only for its context menu manager, from which each run builds a new frame factory.
   */
  private final ProjectView taskContext;
  /**
   * Supplies the item limit, the compare context and the property model.
   */
  private final TaskQueue nodeSource;
  private final StateListener repositoryAccess;


  public ResourceCompareHandler(ActionContext actionContext, ProjectView projectView, TaskQueue nodeProvider, StateListener repositoryAccess, Context frameContext) {
    super(actionContext, frameContext);
    // Unlike the other two arguments, this one is stored without a null check.
    this.repositoryAccess = repositoryAccess;
    this.taskContext = Preconditions.notNull(projectView);
    this.nodeSource = Preconditions.notNull(nodeProvider);
    // Registration comes last, after every field is set.
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet selected) {
    // For example, with a maximum of 5, six comparable items disable the action unless the
    // selection is interesting.
    int modifiedPropertyFiles = items.getCount();
    // && binds tighter than ||, so an interesting selection enables the action even outside the
    // 1..max item range.
    boolean available = modifiedPropertyFiles >= 1 && modifiedPropertyFiles <= nodeSource.getState().getActionSettings().getEditorSettings().getMaxFilesAtOnce() && items.has(CompareJob.COMPARABLE) ||
        selected.has(NodeKind2.INTERESTING, true);
    return available;
  }


  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    // Compares all paths collected from the selected items.
    CompareJob.schedule(TreeUtil.collectPaths(items.getItems()), repositoryAccess,
            true,
            nodeSource.getCompareContext(), null, context.getCommandExecutor(), context, context.getContext(),
            SizedFrame.createFactory(taskContext.getContextMenu().getManager()), false, nodeSource.getPropertyModel());
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet selected) {

    // Compares the properties of the selected node as a separate job.
    NodeInfo node = selected.getNode();
    PropertiesCompareAction compareAction = new PropertiesCompareAction(node, context.getContext(), context.getClientProvider(),
        nodeSource.getCompareContext(), SizedFrame.createFactory(taskContext.getContextMenu().getManager()));

    context.getCommandExecutor()
        .execute(SimpleCommandJob.create(context, compareAction));
  }

}
