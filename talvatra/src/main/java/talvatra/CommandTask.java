package talvatra;

import org.tmatesoft.svn.core.SVNException;

public interface CommandTask {

  Logger2 log = LoggerFactory2.getLogger("talvatra.command");

  Logger2 LOG = log;

  Logger2 logger = log;

  /**
   * Runs one command. Failures surface as SVNException. Implementations override execute or run;
   * the other name leads to it.
   */
  default void execute(ClientFactory enumeration,
               WorkingCopyListener listener,
               ScanListener2 filter,
               ExecutionSettings progressListener,
               CancelFlag2 cancelCheck) throws SVNException {
    run(enumeration, listener, filter, progressListener, cancelCheck);
  }

  default void run(ClientFactory enumeration, WorkingCopyListener listener, ScanListener2 filter, ExecutionSettings progressListener, CancelFlag2 cancelCheck) throws SVNException {
    execute(enumeration, listener, filter, progressListener, cancelCheck);
  }

  /**
   * Runs the command in place of another; a failure is rethrown unchanged but undeclared.
   */
  @lombok.SneakyThrows(SVNException.class)
  default void replace(ClientFactory enumeration, WorkingCopyListener listener, ScanListener2 filter, ExecutionSettings progressListener, CancelFlag2 cancelCheck) {
    execute(enumeration, listener, filter, progressListener, cancelCheck);
  }
}
