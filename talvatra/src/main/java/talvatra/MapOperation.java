package talvatra;

import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;

/**
 * A step that runs after a commit: it gets the committed paths (RepoPath) with their values and
 * the client factory and event handler of the commit.
 */
public interface MapOperation {

  void execute(Map packets, ClientFactory context, ISVNEventHandler handler) throws SVNException;
}
