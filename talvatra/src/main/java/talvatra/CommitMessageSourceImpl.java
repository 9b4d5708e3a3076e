/*
 * Supplies a commit-message source with the commit root, with a dialog displayer and job executor
 * bound to the window, and with SVN clients. The clients are created on first request and kept
 * until dispose releases them, so every getClients call in between returns the same instance.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.commit.CommitMessageSourceServices;
import com.miratra.openapi.talvatra.file.Path;
import com.miratra.openapi.talvatra.thread.JobExecutor;

public final class CommitMessageSourceImpl implements CommitMessageSourceServices {
	private final Path rootPath;
	private final ValueSource window;
	private final ClientContext context;
	private final ActionContext2 projectContext;
	private SvnClientsImpl clients;

	public CommitMessageSourceImpl(Path rootPath, ValueSource window, ClientContext context, ActionContext2 projectContext) {
		this.rootPath = rootPath;
		this.window = window;
		this.context = context;
		this.projectContext = projectContext;
	}

	public Path getCommitRootPath() {
		return rootPath;
	}

	public DialogDisplayer getDialogDisplayer() {
		return new DialogDisplayerImpl(window);
	}

	public JobExecutor getJobExecutor() {
		// Each call wraps the project context in a serial dispatcher and builds a fresh executor
		// with a new clock and a no-op callback.
		final Dispatcher serialContext = SerialDispatcher.wrap(projectContext);
		return new JobExecutorImpl(serialContext, ClockSource.create(), NoOpCallback.INSTANCE, window);
	}

	public SvnClients getClients() {
		if (clients==null) {
			clients = new SvnClientsImpl(context.getClientHolder().getClientFactory(), null);
		}
		return clients;
	}

	public void dispose() {
		if (clients!=null) {
			clients.dispose();
			// Clearing the field lets a later getClients create a new instance after disposal.
			clients = null;
		}
	}
}
