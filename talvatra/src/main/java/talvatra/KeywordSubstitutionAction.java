/*
 * Starts a keyword substitution job for the selected item paths, passing a reused
 * TriStatePropertiesPanel to KeywordsPropertyTask. Only a selection with entries enables the
 * action, and the target-set variant does nothing.
 */
package talvatra;

import java.util.List;

public final class KeywordSubstitutionAction extends ConditionalAction {
  private TriStatePropertiesPanel keywordSettings;

  public KeywordSubstitutionAction(ActionContext owner, Context context) {
    super(owner, context);
    owner.register(this);
  }

  @Override
  protected boolean accepts(ItemList entries, TargetSet targets) {
    return entries.hasEntries();
  }

  /**
   * Does nothing for a target-set selection.
   */
  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
  }

  @Override
  protected void run(ActionContext actionContext, ItemList entries) {
    Context ctx = context.getContext();
    // Created on the first run and kept, so later runs reuse the same panel instance.
    if (keywordSettings == null) {
      keywordSettings = new TriStatePropertiesPanel();
    }

    List entriesList = TreeUtil.collectPaths(entries.getNodes());
    KeywordsPropertyTask action = new KeywordsPropertyTask(ctx, keywordSettings, entriesList, context);

    CommandJob.run(context, action, Messages.get("Get Keyword Substitution"));
  }
}
