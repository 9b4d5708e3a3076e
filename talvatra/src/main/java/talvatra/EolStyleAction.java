/*
 * Changes the EOL style of the selected items. It collects their paths, reads the project's
 * configured EOL style and runs an EolStyleChangeTask in a CommandJob.
 */
package talvatra;

public final class EolStyleAction extends ConditionalAction {
  private final ProjectProvider target;
  private EolStyleSettingsPanel eolConverter;

  public EolStyleAction(final ActionContext actionContext, final ProjectProvider target, final Context actionContext2) {
    super(actionContext, actionContext2);
    this.target = Preconditions.checkNotNull(target);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(final ItemList list, final TargetSet targetSet) {
    return !list.isEmpty();
  }

  /**
   * Enabled only for a non-empty item list; running on a target set does nothing.
   */
  @Override
  protected void run(final ActionContext actionContext, final TargetSet targetSet) {
  }

  @Override
  protected void run(final ActionContext actionContext, final ItemList items) {
    final Context aContext = context.getContext();
    // The settings panel is created on the first run and reused afterwards, so its state persists
    // between runs.
    if (eolConverter == null) {
      eolConverter = new EolStyleSettingsPanel();
    }
    final LineEndingStyle lineEndingStyle = target.getProject().getSettings().getActionSettings().getWorkingCopySettings().getEolStyle();
    CommandJob.run(context, new EolStyleChangeTask(aContext, eolConverter, TreeUtil.collectPaths(items.getItems()), context, lineEndingStyle),
        Messages.get("Get EOL-Style"));
  }

}
