package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * Repository connections for a log cache update, from a client factory that the given context
 * creates on first use; dispose releases the factory and its connections.
 */
final class RepositoryProvider implements RepositoryProvider2 {
  private final ClientContext context;
  private ClientFactory factory;

  public RepositoryProvider(ClientContext context) {
    this.context = context;
  }

  public synchronized SVNRepository getRepository(SVNURL url, boolean reuse) throws SVNException {
    if (factory == null) {
      factory = context.getClientProvider().createClientManager();
    }
    return factory.createRepository(RepositoryLocation.of(url), reuse);
  }

  public synchronized void dispose() {
    if (factory != null) {
      factory.dispose();
      factory = null;
    }
  }
}
