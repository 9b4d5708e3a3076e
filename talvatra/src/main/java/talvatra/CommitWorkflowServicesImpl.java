/*
 * Supplies the commit workflow with an SVN client facade, a job runner and two dialog displayers,
 * all built from the collaborators given to the constructor. The clients object is built lazily
 * once and reused, while each runner or displayer call builds a new wrapper. The packet-phase job
 * runner and dialog displayer share the packet ValueSource. Pre- and post-command dialogs use the
 * separate command one.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.commit.CommitWorkflowServices;
import com.miratra.openapi.talvatra.thread.JobExecutor;

final class CommitWorkflowServicesImpl implements CommitWorkflowServices {
	private final Dispatcher commitContext;
	private final ExecutionSettings jobScheduler;
	private final OperationCallbacks fileStatusCache;
	private final ClientContext svnContext;
	private final ValueSource packetDialogDisplayer;
	private final ValueSource commandDialogDisplayer;
	/**
	 * Null until the first getClients call, then kept for the lifetime of this object.
	 */
	private SvnClientsImpl clients;

    public CommitWorkflowServicesImpl(Dispatcher commitContext, ExecutionSettings jobScheduler, OperationCallbacks fileStatusCache, ClientContext svnContext, ValueSource packetDialogDisplayer, ValueSource commandDialogDisplayer) {
        this.commitContext = commitContext;
        this.jobScheduler = jobScheduler;
        this.fileStatusCache = fileStatusCache;
        this.svnContext = svnContext;
        this.packetDialogDisplayer = packetDialogDisplayer;
        this.commandDialogDisplayer = commandDialogDisplayer;
    }

    public SvnClients getClients() {
        if (clients == null) {
            // The client context is read from svnContext only at this first call.
            clients = new SvnClientsImpl(svnContext.getClientSettings().getContext(), null);
        }
        return clients;
    }

    /**
     * Each call wraps the same four collaborators in a new JobExecutorImpl.
     */
    public JobExecutor getPacketPhaseJobRunner() {
        return new JobExecutorImpl(commitContext, jobScheduler, fileStatusCache, packetDialogDisplayer);
    }

    public DialogDisplayer getPacketPhaseDialogDisplayer() {
        return new DialogDisplayerImpl(packetDialogDisplayer);
    }

    public DialogDisplayer getPrePostCommandPhaseDialogDisplayer() {
        return new DialogDisplayerImpl(commandDialogDisplayer);
    }
}
