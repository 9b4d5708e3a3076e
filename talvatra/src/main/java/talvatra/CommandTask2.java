/*
 * Runs a plugin SVN command as a host command task. The command gets SVN clients built from the
 * client factory and an event handler made by the working-copy listener.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.ISvnCommand;

import org.tmatesoft.svn.core.SVNException;

class CommandTask2 implements CommandTask {
	final ISvnCommand command;
	final JobActionServices owner;

	CommandTask2(JobActionServices owner, ISvnCommand command) {
		this.owner = owner;
		this.command = command;
	}

	public void execute(ClientFactory clientFactory, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings progressViewer, CancelFlag2 cancelFlag) throws SVNException {
		// The event handler receives the progress viewer and cancel flag, while the command's own
		// progress goes through a clamping ProgressReporter.
		command.perform(new SvnClientsImpl(clientFactory, listener.createEventHandler(progressViewer, cancelFlag)), new ProgressReporter(progressViewer));
	}
}
