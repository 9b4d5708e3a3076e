package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;

/**
 * A step that runs before a commit: it gets the commit packets (CommitContext) with the client
 * factory and event handler of the commit and returns the packets to commit.
 */
public interface ListOperation {

  List process(List packets, ClientFactory context, ISVNEventHandler handler) throws SVNException;
}
