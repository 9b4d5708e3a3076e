/*
 * Offers the working-copy downgrade when the single selected node is a working-copy root. It asks
 * the user to confirm, then schedules a DowngradeOperation job whose follow-up
 * DowngradeConfirmTask decides whether the project should be closed. The item-list run does
 * nothing, so only the target-set run acts.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;

public final class DowngradeAction extends ConditionalAction {
  /**
   * Package-private so DowngradeConfirmTask can reach the view's project and CloseProjectTask can
   * close it.
   */
  final ProjectView workingCopy;

	public DowngradeAction(ActionContext actionContext, ProjectView workingCopy, Context context) {
		super(actionContext, context);
    this.workingCopy = workingCopy;

		actionContext.register(this);
	}

	@Override
	protected boolean accepts(ItemList selectedFiles, TargetSet targetSet) {
    NodeInfo entry = targetSet.getSingleNode();
		// Accepts a RootNode, or a non-null node with a non-null kind that reports itself as a
		// working-copy root; the && checks bind tighter than ||.
		return entry instanceof RootNode || entry != null && entry.getKind() != null && entry.getKind().isWorkingCopyRoot();
	}

	@Override
	protected void run(ActionContext actionContext, ItemList selectedFiles) {
	}

	@Override
	protected void run(ActionContext actionContext, TargetSet targetSet) {
		RepoPath path = RepoPath.of(targetSet.getSingleNode().getPath());

		File file;
		try {
      // The root is resolved from the selected path before any dialog; an SVNException is reported
      // to the owner and nothing is scheduled.
      file = WorkingCopyUtils.findWorkingCopyRoot(path.getFile(), true);
		}
		catch (SVNException e) {
			ErrorHandler.handleSvnError(e, context.getOwner(), AbstractProjectTask.log);
			return;
		}

    if (!Dialogs.confirm(DowngradeMessages.getActionTitle(), DowngradeMessages.getConfirmQuestion(file),
          DowngradeMessages.getWarningText(), DowngradeMessages.getActionName(), true, context.getOwner()))
      return;

    CommandJob job = CommandJob.create(context, new DowngradeOperation(path),
    		Messages.get("Downgrade Working Copy"), new DowngradeConfirmTask(this, file));
    context.getJobManager().schedule(job);
	}

}
