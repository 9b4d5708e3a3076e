package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc2.SvnCanonicalizeUrls;
import org.tmatesoft.svn.core.wc2.SvnTarget;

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
    final SvnCanonicalizeUrls operation = clientFactory.createWCClient(listener.createEventHandler(settings, cancelFlag))
        .getOperationsFactory().createCanonicalizeUrls();
    operation.setSingleTarget(SvnTarget.fromFile(path.getFile()));
    operation.setDepth(SVNDepth.INFINITY);
    operation.setOmitDefaultPort(true);
    operation.setIgnoreExternals(!includeExternals);
    operation.run();
    scanListener.onPathUpdated(path, Boolean.TRUE);
  }
}
