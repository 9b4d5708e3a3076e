package talvatra;

import org.tmatesoft.svn.core.SVNException;

public interface CommandTask {

  Logger2 log = LoggerFactory2.getLogger("talvatra.command");

  /**
   * Runs one command. Failures surface as SVNException.
   */
  void execute(ClientFactory enumeration,
               WorkingCopyListener listener,
               ScanListener2 filter,
               ExecutionSettings progressListener,
               CancelFlag2 cancelCheck) throws SVNException;
}
