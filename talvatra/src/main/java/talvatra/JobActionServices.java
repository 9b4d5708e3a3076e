/*
 * Gives plugin actions access to the host. Jobs go to the job scheduler wrapped in ScheduledJob,
 * SVN commands run through CommandJob with a title looked up by the given key, and dialogs target
 * the host's window.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.action.ActionServices;
import com.miratra.openapi.talvatra.command.ISvnCommand;
import com.miratra.openapi.talvatra.thread.IJob;

public final class JobActionServices implements ActionServices {
	private final Context host;

	public JobActionServices(Context host) {
		this.host = Preconditions.checkNotNull(host);
	}

	public void scheduleJob(IJob job) {
		host.getJobScheduler().schedule(new ScheduledJob(this, job));
	}

	public void scheduleCommand(ISvnCommand command, String s) {
		CommandJob.run(host, new CommandTask2(this, command), Messages.get(s));
	}

	public DialogDisplayer getDialogDisplayer() {
		return new DialogDisplayerImpl(host.getWindow());
	}
}
