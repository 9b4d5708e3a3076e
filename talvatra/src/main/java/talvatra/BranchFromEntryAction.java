/*
 * Creates a branch from the entry selected in the tag browser. The action is enabled only while
 * there is a selection. It asks for a name, finds the branch folder from the layout of the entry's
 * location, and runs a URL-to-URL copy through OperationDialog on a serial dispatcher. After that
 * it reloads the browser.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The tag browser's Add Branch button: asks for a name and creates a branch of that name in the
 * layout's branch folder, copied in the repository from the selected branch or tag at the
 * revision it was created at; the browser then loads its tree again.
 */
final class BranchFromEntryAction extends Action2 implements SelectionListener2 {
  private final LayoutTreeBrowser browser;
  private final BrowserContext context;
  private final ValueSource owner;

  BranchFromEntryAction(LayoutTreeBrowser browser, BrowserContext context, ValueSource owner) {
    this.browser = browser;
    this.context = context;
    this.owner = owner;
    setText(TagStrings.getAddBranchText() + "...");
    // The listener keeps the enabled state in step with later selection changes; the initial state
    // is set here because no event has fired yet.
    browser.addSelectionListener(this);
    setEnabled(browser.hasSelection());
  }

  public void onSelectionChanged() {
    setEnabled(browser.hasSelection());
  }

  @Override
  public void performAction() {
    final BranchItem source = browser.getTableModel().getSelectedItem();
    if (source == null) {
      return;
    }
    final NameInputDialog dialog = new NameInputDialog(TagStrings.getAddBranchTitle(), TagStrings.getAddBranchText(),
        TagStrings.getAddBranchDescription(), TagStrings.getNameLabel(), TagStrings.getAddBranchText());
    if (!Dialogs.confirm(dialog, owner)) {
      return;
    }
    final RepositoryLocation location = source.getRevisionLocation().getLocation();
    // checkNotNull throws when no layout covers the entry's location, so the target must lie in a
    // known layout.
    final RepositoryLocation branchFolder = Preconditions.checkNotNull(context.getLayouts().findLayout(location, true)).getResolver()
        .getBranchFolder();
    OperationDialog.show(new Copy(context.getRepository().getClientProvider(), source.getRevisionLocation(), branchFolder,
        dialog.getValue(), owner), SerialDispatcher.wrap(context.getDispatcher()), TagStrings.getAddBranchTitle(), false, owner);
    // This runs once OperationDialog.show returns, whether the copy succeeded, failed or was never
    // confirmed.
    browser.reload(true);
  }

  private static final class Copy implements Callback {
    private final ClientProvider clients;
    private final FixedRevisionLocation source;
    private final RepositoryLocation branchFolder;
    private final String name;
    private final ValueSource owner;

    Copy(ClientProvider clients, FixedRevisionLocation source, RepositoryLocation branchFolder, String name, ValueSource owner) {
      this.clients = clients;
      this.source = source;
      this.branchFolder = branchFolder;
      this.name = name;
      this.owner = owner;
    }

    public void execute(ExecutionSettings settings, CancelFlag2 cancel) {
      final ClientFactory factory = clients.createClientManager();
      try {
        // The peg and operative revisions are both the entry's creation revision, so the copy
        // takes the source as it was then, even if it has changed or been deleted since.
        final SVNRevision revision = SVNRevision.create(source.getRevision());
        final SVNURL target = branchFolder.toSvnUrl().appendPath(name, false);
        // The copy is not a move, creates missing parent folders and fails when the target exists.
        // A duplicate branch name therefore raises an SVNException, which is reported below.
        factory.createCopyClient(null).doCopy(new SVNCopySource[] {new SVNCopySource(revision, revision, source.getLocation().toSvnUrl())},
            target, false, true, true, TagStrings.createMessage(name, true), null);
      }
      catch (SVNException e) {
        Dialogs.showError(TagStrings.getAddBranchTitle(), "The branch could not be created.", e.getMessage(), owner);
      }
      finally {
        // The client manager is disposed after both success and failure.
        factory.dispose();
      }
    }
  }
}
