/*
 * Offers an apply-patch command for a working copy. The command is created only when the
 * repository info reports a working copy, and it is enabled only for a single versioned directory
 * target. Running it on that target asks the user for a .diff or .patch file and builds a
 * working-copy command context rooted at the target's path. It then enqueues a PatchApplier on the
 * context's job queue. The item-list and change-selection run overloads throw
 * UnexpectedStateException instead of doing work.
 */
package talvatra;

import java.io.File;

public final class ApplyPatchAction extends FilteredAction {

    private final TaskQueue patchContext;

    private final WindowContext repository;

    private final WindowCache revisionHandler;

    /**
     * Returns null instead of an action when the repository is not a working copy, so callers must
     * check the result before using it.
     */
    public static ApplyPatchAction create(TaskQueue window, WindowContext repositoryHistory, WindowCache revisionHandler, ActionContext actionContext, Context context) {
        boolean workingCopy = context.getRepositoryInfo().isWorkingCopy();

        if (!workingCopy) {
            return null;
        } else {
            return new ApplyPatchAction(window, repositoryHistory, revisionHandler, actionContext, context);
        }
    }

    private ApplyPatchAction(TaskQueue window, WindowContext repositoryHistory, WindowCache revisionHandler, ActionContext context, Context context2) {
        super(context, context2);

        this.patchContext = window;
        this.repository = repositoryHistory;
        this.revisionHandler = revisionHandler;

        // The second constructor argument goes to the superclass and is read back as this.context
        // by run. The action then registers itself with the action context it was given.
        context.register(this);
    }

    @Override
    protected boolean accepts(ItemList items, TargetSet targets, ChangeSelection changes) {
        // Enablement depends only on the target set; the items and changes arguments are ignored.
        return targets.isVersioned(true) && targets.isSingleDirectory(true);
    }

    @Override
    protected void run(ActionContext context, ItemList items) {
        throw new UnexpectedStateException();
    }

    @Override
    protected void run(ActionContext actionContext, TargetSet targets) {
        ValueSource asValueSource = this.context.getOwner();
        NodeInfo target = targets.getSingle();

        FileChooser chooser = FileChooserFactory.create(new GlobRule("Patch Files (*.diff, *.patch)", "*.diff;*.patch"), new FileReadableValidator("Select Patch File", asValueSource),
                "Select Patch File");
        File patchFile = chooser.chooseFile(asValueSource, null);
        // A null file means the user cancelled the chooser, so nothing is queued.
        if (patchFile == null) {
            return;
        }
        RepoPath repoPath = target.getRepoPath();
        // The command context is rooted at the repository root of the target's path and points at
        // the target path itself.
        WcTargetContext commandConfiguration = new WcTargetContext(this.context, RepoPath.getRoot(repoPath), repoPath, this.patchContext, this.repository, this.context.getJobQueue(),
                this.context.getRepositoryInfo(), this.revisionHandler, this.context.getPreferences(), null, PathFormatter2.DEFAULT, this.context, null);
        PatchApplier applier = new PatchApplier(repoPath, this.context.getStatusEntryFactory(), patchFile, this.context.getClientProvider(), commandConfiguration, asValueSource);
        // The patch is applied by the job queue, not on the calling thread.
        this.context.getJobQueue().enqueue(applier);
    }

    @Override
    protected void run(ActionContext context, ChangeSelection changes) {
        throw new UnexpectedStateException();
    }

}
