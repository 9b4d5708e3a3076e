/*
 * Offers directory creation below a selected node and runs a CreateDirectoryTask for the confirmed
 * path. tryCreate withholds the action when repository info is invalid, and parseValidDirectory is
 * the path check the dialog also uses.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public final class CreateDirectoryAction extends ConditionalAction {
	@Nullable
	public static CreateDirectoryAction tryCreate(ActionContext context, Context dialogContext) {
		if (!dialogContext.getRepositoryInfo().isValid()) {
			return null;
		}
		return new CreateDirectoryAction(context, dialogContext);
	}

	@Nullable
	public static RepositoryPath parseValidDirectory(@Nullable String section) {
		if (!RepositoryPath.isValid(section)) {
			return null;
		}
		RepositoryPath path = RepositoryPath.fromString(section);
		if (path.isRoot()) {
			return null;
		}
		return path;
	}

	private CreateDirectoryAction(ActionContext context, Context dialogContext) {
		super(context, dialogContext);
		context.register(this);
	}

	@Override
	protected boolean accepts(ItemList itemList, TargetSet targetSet) {
		// Enabled only for a target with node info whose kinds match
		// CreateDirectoryTask.ignoredKinds.
		return targetSet.getNodeInfo() != null && targetSet.matchesKinds(CreateDirectoryTask.ignoredKinds, true);
	}

	@Override
	protected void run(ActionContext context, ItemList itemList) {
		// Only the target-set variant should run; an item list fails the precondition.
		Preconditions.checkArgument(false);
	}

	@Override
	protected void run(ActionContext context, TargetSet targetSet) {
		ValueSource dialogContext = this.context.getValueSource();

		CreateDirectoryDialog dialog = new CreateDirectoryDialog();
		// Cancelling the dialog starts no task.
		if (!Dialogs.confirm(dialog, dialogContext)) {
			return;
		}

		RepositoryPath targetDirectory = dialog.getTargetDirectory();
		boolean scheduleForAddition = dialog.isScheduledForAddition();

		NodeInfo nodeInfo = targetSet.getNodeInfo();
		CommandJob.run(this.context, new CreateDirectoryTask(nodeInfo.getRepoPath(), targetDirectory, scheduleForAddition), createDialogTitle());
	}

	private static CommandTitle createDialogTitle() {
		return Messages.of("Create Directory");
	}
}
