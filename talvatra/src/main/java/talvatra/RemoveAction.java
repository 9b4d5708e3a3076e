/*
 * Removes items from version control after a confirmation dialog, working on either a tree target
 * set or an item list. accepts returns true when the item list carries ALWAYS_ENABLED. Failing
 * that, the target set must be non-empty, flagged ACTIONABLE and free of locked nodes. Both run
 * paths read the delete-locally and force choices from the dialog and start a RemoveTask labelled
 * "Remove".
 */
package talvatra;

import java.util.Iterator;
import java.util.Set;

public final class RemoveAction extends ConditionalAction {

  public RemoveAction(ActionContext actionContext, Context context) {
    super(actionContext, context);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList itemList, TargetSet targetSet) {
    // This flag check comes first and skips every target-set condition.
    if (itemList.hasFlag(RemoveTask.ALWAYS_ENABLED)) {
      return true;
    }

    if (targetSet.isEmpty() || !targetSet.hasFlag(RemoveTask.ACTIONABLE, false)) {
      return false;
    }

    Set targets = targetSet.getTargets();
    // A single locked node disables the action for the whole selection.
    for (Iterator enumeration = targets.iterator(); enumeration.hasNext(); ) {
      NodeInfo nodeInfo = (NodeInfo) enumeration.next();
      if (nodeInfo.isLocked()) {
        return false;
      }
    }

    return true;
  }

  @Override
  protected void run(ActionContext actionManager, TargetSet targetSet) {
    RemoveDialog dialog = new RemoveDialog(0, true);
    // Declining returns before any task is created or run.
    if (!Dialogs.confirm(dialog, context.getContext())) {
      return;
    }

    boolean deleteLocally = dialog.isDeleteLocally();
    boolean forceRemoval = dialog.isForced();

    RemoveTask task = new RemoveTask(TreeUtil.collectPaths(targetSet.getTargets()), deleteLocally, forceRemoval);
    CommandJob.run(context, task, getRemoveLabel());
  }

  @Override
  protected void run(ActionContext actionManager, ItemList itemList) {
    // The dialog receives the list's item count, whereas the tree-target path passes 0 and true.
    RemoveDialog dialog = new RemoveDialog(itemList.getCount(), false);
    if (!Dialogs.confirm(dialog, context.getContext())) {
      return;
    }

    boolean deleteLocally = dialog.isDeleteLocally();
    boolean forceRemoval = dialog.isForced();

    RemoveTask task = new RemoveTask(TreeUtil.collectPaths(itemList.getItems()), deleteLocally, forceRemoval);
    CommandJob.run(context, task, getRemoveLabel());
  }

  private static CommandTitle getRemoveLabel() {
    return Messages.get("Remove");
  }
}
