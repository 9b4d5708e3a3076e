/*
 * Reverts change-list entries through three run overloads: a target set, an item list or a change
 * selection. The target-set path asks for a depth in a RevertDialog. The other two share
 * revertCollection and always revert at INFINITY. Each confirmed path builds a RevertOperation and
 * runs it with CommandJob in this handler's context.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;

/**
 * Revert action for the change list. It registers itself with the action context when constructed.
 */
public final class RevertHandler extends FilteredAction {
    private final RecursionSettingsSource pathSource;

    public RevertHandler(ActionContext actionContext, RecursionSettingsSource pathSource, Context context) {
        super(actionContext, context);
        this.pathSource = pathSource;
        // Registration comes last, after pathSource is set.
        actionContext.register(this);
    }

    @Override
    protected boolean accepts(ItemList itemList, TargetSet targetSet, ChangeSelection changeSelection) {
        boolean hasConflict = itemList.hasAny(RevertOperation.conflictStatuses);
        boolean hasTreeConflict = targetSet.hasTargetStatus(RevertOperation.treeConflictStatuses);
        boolean hasFileTarget = changeSelection.hasFlag(true) || changeSelection.getTarget() != null;
        // Any one of the three checks is enough: a conflict status in the item list, a
        // tree-conflict status among the targets, or a flagged or single-target selection.
        return hasConflict || hasTreeConflict || hasFileTarget;
    }

    @Override
    protected void run(ActionContext changeListModel, TargetSet targetSet) {
        ValueSource context = this.context.getValueSource();
        // The dialog gets pathSource. This is the only path where the user chooses the depth.
        RevertDialog dialog = new RevertDialog(this.pathSource, context);
        if (Dialogs.confirm(dialog, context)) {
            RevertOperation operation = new RevertOperation(TreeUtil.collectPaths(targetSet.getTargets()), dialog.getDepth());
            CommandJob.run(this.context, operation, RevertOperation.createTitle());
        }

    }

    @Override
    protected void run(ActionContext changeListModel, ItemList itemList) {
        // Item-list paths go straight to the confirm-and-revert step.
        this.revertCollection(itemList.getPaths());
    }

    @Override
    protected void run(ActionContext changeListModel, ChangeSelection changeSelection) {
        // A flagged selection reverts its whole target set. Otherwise a single named target is
        // reverted. With neither, nothing happens.
        if (changeSelection.hasFlag(true)) {
            Collection targets = changeSelection.getTargetSet().getTargets();
            this.revertCollection(targets);
        } else if (changeSelection.getTarget() != null) {
            this.revertCollection(Collections.singletonList(changeSelection.getTarget()));
        }

    }

    /**
     * Asks for confirmation, then reverts recursively. Declining does nothing.
     */
    private void revertCollection(Collection paths) {
        if (Dialogs.confirmMessage(RevertTexts.getActionName(), RevertTexts.getConfirmMessage(paths.size()), RevertTexts.getKeepLocalHint(), RevertTexts.getConfirmButton(), true, this.context.getValueSource())) {
            RevertOperation operation = new RevertOperation(TreeUtil.collectPaths(paths), SvnDepth2.INFINITY);
            CommandJob.run(this.context, operation, RevertOperation.createTitle());
        }

    }
}
