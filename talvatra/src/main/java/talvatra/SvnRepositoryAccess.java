package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * Repository connections for a log cache refresh, opened through a client factory; the factory
 * already carries the client options it was made with.
 */
final class SvnRepositoryAccess implements RepositoryProvider2 {
  private final ClientFactory factory;

  SvnRepositoryAccess(ClientFactory factory, ClientOptions options) {
    this.factory = factory;
  }

  public SVNRepository getRepository(SVNURL url, boolean reuse) throws SVNException {
    return factory.createRepository(RepositoryLocation.of(url), reuse);
  }
}
