package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * Opens the repository connections a log cache reads the repository's UUID, root and log through.
 */
interface RepositoryProvider2 {

  /** A connection to url; reuse allows one kept from an earlier call. */
  SVNRepository getRepository(SVNURL url, boolean reuse) throws SVNException;
}
