/*
 * Action handler that, after a yes/no confirmation, runs a MarkReplacedTask through a command job
 * titled Mark Replaced, on either the chosen items or the first target. It registers itself with
 * the action context on construction. It is enabled when the items or targets include the kinds or
 * modes that MarkReplacedTask declares.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

public final class MarkReplacedHandler extends ConditionalAction {

  public MarkReplacedHandler(ActionContext actionContext, Context context) {
    super(actionContext, context);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    return items.contains(MarkReplacedTask.kinds) || targets.contains(MarkReplacedTask.modes, true);
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    // Declining the dialog leaves everything unchanged; only the first target is marked, even when
    // several are chosen.
    if (!Dialogs.confirm(ReplaceStrings.title(), ReplaceStrings.message(targets.first().getName()), null, ReplaceStrings.yesButton(), ReplaceStrings.noButton(), false, context.getSettings())) {
      return;
    } else {
      markReplaced(Collections.singletonList(targets.first()));
      return;
    }
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    if (!Dialogs.confirm(ReplaceStrings.title(), ReplaceStrings.message(items.getCommonRepository()), null, ReplaceStrings.yesButton(), ReplaceStrings.noButton(), false, context.getSettings())) {
      return;
    } else {
      markReplaced(items.getItems());
      return;
    }
  }

  private void markReplaced(List list) {
    CommandJob.run(context, new MarkReplacedTask(TreeUtil.collectPaths(list)), Messages.getString("Mark Replaced"));
  }
}
