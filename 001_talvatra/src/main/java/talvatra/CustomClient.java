package talvatra;

import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;
import org.tmatesoft.svn.core.wc.SVNDiffClient;

/**
 * The diff and merge client of a client factory, built on its repository pool and options.
 */
public final class CustomClient extends SVNDiffClient {

  public CustomClient(ISVNRepositoryPool pool, ClientOptions options) {
    super(pool, options);
  }
}
