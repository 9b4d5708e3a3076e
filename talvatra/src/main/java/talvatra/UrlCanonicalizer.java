package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc16.SVNUpdateClient16;
import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;

/**
 * Rewrites the URLs a working copy records below each path to their canonical form, omitting
 * default port numbers; externals are rewritten too when asked.
 */
final class UrlCanonicalizer extends PerItemCommand {
  private final boolean includeExternals;

  public UrlCanonicalizer(List paths, boolean includeExternals) {
    super(paths, "Canonicalizing URLs of {0}");
    this.includeExternals = includeExternals;
  }

  @Override
  protected void processEntry(RepoPath path, ClientFactory clientFactory, WorkingCopyListener listener,
                              ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag)
      throws SVNException {
    // SVNKit's own operation builds this client without a debug log, which it needs to log an
    // external it cannot canonicalize; this one has the program's.
    final SVNUpdateClient16 client = new SVNUpdateClient16((ISVNRepositoryPool) null, clientFactory.getOptions());
    client.setEventHandler(listener.createEventHandler(settings, cancelFlag));
    client.setDebugLog(clientFactory.getDebugLog());
    client.setIgnoreExternals(!includeExternals);
    client.doCanonicalizeURLs(path.getFile(), true, true);
    scanListener.onPathUpdated(path, Boolean.TRUE);
  }
}
