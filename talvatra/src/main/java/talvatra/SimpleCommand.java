package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * Minimal command that works with only a client factory, a progress listener and a cancel flag;
 * the three log constants name one logger.
 */
public interface SimpleCommand {
  Logger2 log = LoggerFactory2.getLogger("talvatra.command");
  Logger2 LOG = log;
  Logger2 LOGGER = log;

  void execute(ClientFactory enumeration,
                      ExecutionSettings progressListener,
                      CancelFlag2 cancelCheck) throws SVNException;
}
