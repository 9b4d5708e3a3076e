package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * A command the shell integration offers for selected files (add, commit, log...): how it shows
 * for their statuses, and running it in the project that holds them. The finish listener is told
 * when a command that goes on in the background is done.
 */
public interface CommandAction {

  CommandMode resolveMode(StatusCache4 statuses);

  void execute(StatusCache4 statuses, SessionContext session, FinishListener finishListener, Project3 project, Logger2 log)
      throws SVNException;
}
