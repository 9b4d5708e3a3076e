/*
 * Offers physical deletion from disk in two cases: for a target set made up only of unversioned or
 * ignored nodes, or for a file selection in deletable states whose files all exist. Each case
 * shows its own confirmation and warning, then runs DeleteTask on the collected paths under the
 * same dialog title.
 */
package talvatra;

import java.util.List;
import java.util.Set;

public final class PhysicalDeleteAction extends ConditionalAction {
	public PhysicalDeleteAction(ActionContext actionContext, Context context) {
		super(actionContext, context);

		actionContext.register(this);
	}

	@Override
	protected boolean accepts(ItemList selectedFiles, TargetSet targetSet) {
		boolean onlyUnversioned = targetSet.allInStates(DeleteTask.unversionedStates)
		      && targetSet.isNotEmpty(false);
		// The && binds first, so the result is (deletable states and all files exist) or only
		// unversioned targets.
		if (selectedFiles.hasStates(DeleteTask.deletableStates)
		      && selectedFiles.allExist() || onlyUnversioned)
			return true;
		else
			return false;
	}

	@Override
	protected void run(ActionContext actionContext, TargetSet targetSet) {
		Set paths = targetSet.getNodes();

    String title = DeleteMessages.getPhysicalDeleteTitle();
    // The message helper requires a non-empty node set and casts each element to NodeInfo.
    String message = DeleteMessages.getConfirmDirectoriesMessage(paths);
    String problem = DeleteMessages.getLocalChangesWarning();
    String proceedButtonTitle = DeleteMessages.getDeleteLabel();

    if (!Dialogs.confirm(title, message, problem, proceedButtonTitle, true, context.getOwner()))
      return;

		CommandJob.run(context, new DeleteTask(TreeUtil
		      .collectPaths(paths)), dialogTitle());
	}

	@Override
	protected void run(ActionContext actionContext, ItemList selectedFiles) {
    List paths = selectedFiles.getItems();

    String title = DeleteMessages.getPhysicalDeleteTitle();
    String message = DeleteMessages.getConfirmFilesMessage(paths.size());
    String problem = DeleteMessages.getRestoreWarning();
    String proceedButtonTitle = DeleteMessages.getDeleteLabel();

    if (!Dialogs.confirm(title, message, problem, proceedButtonTitle, true, context.getOwner()))
      return;

		CommandJob.run(context, new DeleteTask(TreeUtil
		      .collectPaths(paths)), dialogTitle());
	}

	private static CommandTitle dialogTitle() {
		return Messages.get("Delete Physically");
	}

}
