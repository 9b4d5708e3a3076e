/*
 * Background task that runs a dry merge and then decides what to show. It prepares a temporary
 * cache directory and a fresh directory tree, which a caching merger factory and an event router
 * share. It installs the factory on the client options and lets the callback perform the dry
 * merge. The resulting plan either opens the preview panel on the event thread or starts the
 * command job directly.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

public final class DryMergeOperation extends AbstractProjectTask {
    private final StatusEntryFactory repoAccess;
    private final DryMergeCallback mergeCallback;
    final boolean showPreview;
    final WcTargetContext workingCopy;

    public DryMergeOperation(
            StatusEntryFactory repoAccess,
            ClientProvider clientProvider,
            ValueSource parent,
            DryMergeCallback mergeCallback,
            boolean showPreview,
            WcTargetContext workingCopy) {
        super(clientProvider, parent);
        this.repoAccess = repoAccess;
        this.mergeCallback = mergeCallback;
        this.showPreview = showPreview;
        this.workingCopy = workingCopy;
    }

    @Override
    protected void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancel) {
        final File cacheDirectory;
        try {
            // Failure to create the cache directory aborts the task as a ClientException before
            // any merge work starts.
            cacheDirectory = TempFiles.createTempDirectory("dry-merge", "", "cache");
        } catch (IOException e) {
            throw new ClientException(e);
        }

        DirectoryNode2 selection = DirectoryNode2.createRoot();

        final CachedMergerFactory factory = new CachedMergerFactory(
                selection,
                repoAccess,
                cacheDirectory);

        final SvnEventRouter router = new SvnEventRouter(
                selection,
                mergeCallback.getSourceSpec().getLocation(),
                workingCopy.getRoot().getRepositoryPath(),
                repoAccess);

        // Must happen before performDryMerge so the merge runs through the caching factory that
        // records into selection.
        clientFactory.getOptions().setMergerFactory(factory);

        final MergePlan result = mergeCallback.performDryMerge(
                clientFactory,
                router,
                settings,
                cancel);
        // The panel opens when the plan is mergeable or a preview was requested. Only a
        // non-mergeable plan with no preview requested goes straight to CommandJob.
        if (result.isMergeable() || showPreview) {
            final String title = mergeCallback.getTitle();
            // Opening the panel is handed to the event-dispatch thread through DryMergeRunnable.
            EdtChecks.runOnEdt(new DryMergeRunnable(this, router, result, title));
        } else {
            CommandJob.run(
                    workingCopy.getSession(),
                    result.getSourceSpec(),
                    MergeAction5.mergeSpec());
        }
    }
}
