/*
 * Reads the svn:ignore property of one selected working-copy node and opens an editor for it.
 * accepts enables the action when the target set or the change selection reports the flag. The
 * target-set and change-selection run variants both hand their node to fetchIgnoreProperty. That
 * method wires a new IgnorePatternsPanel into a PatternsPropertyListener and runs a PropertyReader
 * job, and the listener later shows the property's text in the dialog.
 */
package talvatra;

public final class FetchIgnorePropertyAction extends FilteredAction {
  private final RecursionSettingsSource session;

  public FetchIgnorePropertyAction(ActionContext actionContext, RecursionSettingsSource session, Context context) {
    super(actionContext, context);
    this.session = session;
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList entries, TargetSet targets, ChangeSelection changes) {
    return targets.hasFlag(true) || changes.hasFlag(true);
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    fetchIgnoreProperty(targets.getNode());
  }

  @Override
  protected void run(ActionContext actionContext, ItemList entries) {
    // This action has no handling for an item-list selection, so this variant ends in
    // ConflictException.
    throw new ConflictException();
  }

  @Override
  protected void run(ActionContext actionContext, ChangeSelection changes) {
    fetchIgnoreProperty(changes.getIncludedEntry());
  }

  private void fetchIgnoreProperty(NodeInfo target) {
    // Each call creates a new panel, so edits never carry over from one invocation to the next.
    IgnorePatternsPanel actionPane = new IgnorePatternsPanel(session, context.getContext());
    PatternsPropertyListener consumer = new PatternsPropertyListener(actionPane, context);
    PropertyReader controller = PropertyReader.forWorkingCopy(target.getLocation(),
      "svn:ignore", consumer);
    CommandJob.run(context, controller, Messages.get("Get Property"));
  }
}
