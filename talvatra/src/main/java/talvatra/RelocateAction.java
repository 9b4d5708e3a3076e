/*
 * Relocates a single working-copy node to a new repository URL. When run, it reads the node's
 * repository root URL from working-copy info and shows RelocateDialog prefilled with that URL and
 * the copy history. On confirmation it starts a RelocateTask through CommandJob with the old and
 * new URLs. An SVN error while reading the info is reported through ErrorHandler and ends the
 * action.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNInfo;
import org.tmatesoft.svn.core.wc.SVNRevision;

public final class RelocateAction extends ConditionalAction {
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.action.relocate");
  private final HasCopyHistory repositoryHistory;
  private final LayoutStore actionFactory;

  public RelocateAction(ActionContext actionContext, HasCopyHistory repositoryHistory, 
                        LayoutStore actionFactory, Context wcContext) {
    super(actionContext, wcContext);
    this.repositoryHistory = Preconditions.checkNotNull(repositoryHistory);
    this.actionFactory = Preconditions.checkNotNull(actionFactory);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList itemList, TargetSet targetSet) {
    // Enabled only for exactly one target in one repository and no selected files, because execute
    // works on a single node and selected files would take the item path.
    return !itemList.hasItems() && targetSet.isSingleTarget(true) && targetSet.isSingleRepository(true);
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    // Not reached in normal use, because accepts refuses any selection that has items.
    throw new UnexpectedStateException();
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targetSet) {
    ValueSource source = context.getSource();
    NodeInfo target = targetSet.getNode();
    RepositoryLocation url;
    try {
      url = resolveRepositoryRoot(target, context);
    } catch (SVNException e) {
      ErrorHandler.handleSvnError(e, source, log);
      return;
    }
    CopyHistory copyHistory = repositoryHistory.getCopyHistory();
    RelocateDialog relocateDialog = new RelocateDialog(target.getLocation(), url, copyHistory);
    // Cancelling the dialog leaves the working copy unchanged and starts no task.
    if (!Dialogs.confirm(relocateDialog, source)) {
      return;
    }
    RepositoryLocation to = relocateDialog.getFormatter();
    CommandJob.run(context, new RelocateTask(target.getLocation(), url, to, copyHistory,
      actionFactory.findLayout(url, true)), Messages.get("Relocate"));
  }

  /**
   * Opens a fresh client for a single info call and disposes it in finally, so the client is
   * released whether doInfo succeeds or throws.
   */
  private static RepositoryLocation resolveRepositoryRoot(NodeInfo node, CommandContext wcContext) throws SVNException {
    ClientFactory clientManager = wcContext.getClientSource().obtainClient();
    try {
      SVNInfo info = clientManager.createWCClient(null).doInfo(node.getLocation().getFile(), SVNRevision.WORKING);
      SVNURL rootUrl = info.getRepositoryRootURL();
      if (rootUrl != null) {
        return RepositoryLocation.of(rootUrl);
      }
      // fall back to the item's own URL
      return RepositoryLocation.of(info.getURL());
    } finally {
      clientManager.dispose();
    }
  }
}
