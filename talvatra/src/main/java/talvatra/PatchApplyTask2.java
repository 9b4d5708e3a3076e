/*
 * Runs on the event thread and opens ApplyPatchFrame with the collected candidates, the issues,
 * the working copy root, and the applier's patch file and options.
 */
package talvatra;

import java.util.List;

class PatchApplyTask2 implements Runnable
{
	final DirectoryNode2 actions;
	final List issues;
	final RepoPath directory;
	final PatchApplier patchApplier;

	PatchApplyTask2(PatchApplier patchApplier, DirectoryNode2 actions, List issues, RepoPath directory)
	{
		this.patchApplier = patchApplier;
		this.actions = actions;
		this.issues = issues;
		this.directory = directory;
	}

	public void run()
	{
		ApplyPatchFrame.open(actions, patchApplier.patchFile, issues, directory, patchApplier.patchOptions);
	}
}
