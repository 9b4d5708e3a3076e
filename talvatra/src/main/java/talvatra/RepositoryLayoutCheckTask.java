/*
 * Background task that checks the repository layout at a location through
 * CheckOutOperation.confirmCheckout. When that check returns false, it posts CloseOutcomeRunnable
 * to the event thread to cancel the outcome panel. The outcome field is package-visible so that
 * runnable can reach it.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

final class RepositoryLayoutCheckTask extends AbstractProjectTask {

    private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.repository");
    private final LayoutStore cache;
    final FileEditorPanel outcome;
    private final RepositoryLocation location;

    public RepositoryLayoutCheckTask(LayoutStore cache, RepositoryLocation repoUrl, ClientProvider context,
                                     FileEditorPanel outcome, ValueSource errorHandler) {
        super(context, errorHandler);
        this.cache = cache;
        this.outcome = outcome;
        this.location = repoUrl;
    }

    @Override
    protected void execute(ClientFactory factory, ExecutionSettings executor, CancelFlag2 cancelFlag) throws SVNException {
        LOG.info("Checking repository layout of " + this.location.getDisplayName());
        // The status is set before the repository is contacted, so it shows during the check.
        executor.setStatus(CheckOutStrings.getCheckingLayoutMessage());
        if (!CheckOutOperation.confirmCheckout(factory.createRepository(this.location, true), this.location, this.cache, factory, this.getErrorHandler())) {
            // The panel is closed on the event thread, not on the task's own thread.
            EdtChecks.runOnEdt(new CloseOutcomeRunnable(this));
        }
    }
}
