/*
 * Lets a SimpleCommand run where a CommandTask is expected. It passes on only the client factory,
 * progress listener and cancel flag, and drops the working-copy listener and scan listener.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public class CommandAdapter implements CommandTask {
  private final SimpleCommand command;

  public CommandAdapter(SimpleCommand command) {
    this.command = command;
  }

  public void execute(ClientFactory enumeration, WorkingCopyListener listener, ScanListener2 filter, ExecutionSettings progressListener, CancelFlag2 cancelCheck) throws SVNException {
    command.execute(enumeration, progressListener, cancelCheck);
  }
}
