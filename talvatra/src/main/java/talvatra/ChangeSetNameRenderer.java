/*
 * Renders a tracked entry as the summary of the change set that owns it, looked up in the
 * provider's current model. No model or no owner gives null text.
 */
package talvatra;

public final class ChangeSetNameRenderer extends ComparingRenderer {
  private final ChangeSetModelProvider modelProvider;

  public ChangeSetNameRenderer(String nullText, ChangeSetModelProvider modelProvider) {
    super(nullText);
    this.modelProvider = Preconditions.checkNotNull(modelProvider);
  }

  @Override
  protected String toText(Object value) {
    final ChangeSetModel model = modelProvider.getChangeSetModel();
    if (model == null) {
      return null;
    }

    final ChangeSet changeSet = model.findChangeSet(value);
    return changeSet != null ? changeSet.getSummary() : null;
  }
}
