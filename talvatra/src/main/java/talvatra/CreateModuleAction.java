package talvatra;

import java.io.File;
import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Project > Create Module: imports the selected unversioned directory of the project into the
 * repository at a URL (one commit with the entered message) and turns the directory into a working
 * copy of that URL, leaving its files in place.
 */
public final class CreateModuleAction extends ContextualAction {
  private final ProjectView projectView;

  public CreateModuleAction(ActionContext context, ProjectWindow window, ProjectView projectView) {
    super(context);
    Preconditions.checkNotNull(window);
    this.projectView = Preconditions.checkNotNull(projectView);
    context.addAction(this);
  }

  /**
   * The single selected project directory, when it is not under version control.
   */
  private static NodeInfo getModuleDirectory(ActionContext context) {
    final List nodes = context.getSelectedNodes(true);
    if (nodes.size() != 1 || !(nodes.get(0) instanceof ProjectDirectory)) {
      return null;
    }
    final NodeInfo info = ((ProjectDirectory) nodes.get(0)).getEntry();
    return info != null && !info.isVersioned() ? info : null;
  }

  @Override
  protected boolean isEnabledFor(Condition scope) {
    return getModuleDirectory((ActionContext) scope) != null;
  }

  @Override
  protected boolean isApplicable(Condition scope) {
    return isEnabledFor(scope);
  }

  @Override
  protected void perform(Condition scope) {
    final NodeInfo directory = getModuleDirectory((ActionContext) scope);
    final Context context = projectView.getProjectContext();
    final File file = directory.getLocation().getLocalFile();
    final CopyWcToUrlAction.CopyDialog dialog = new CopyWcToUrlAction.CopyDialog("Create Module", file.getPath(), false, "", true, context.getValueSource());
    if (!Dialogs.confirm(dialog, context.getValueSource())) {
      return;
    }
    CommandJob.run(context, new CreateModuleTask(file, (SVNURL) dialog.getTarget(), dialog.getMessage(), LocationEntry2.of(directory.getLocation(), true)),
        Messages.title("Create Module"));
  }

  /**
   * Imports the directory and checks the URL out into it again.
   */
  static final class CreateModuleTask implements CommandTask {
    private final File directory;
    private final SVNURL url;
    private final String message;
    private final LocationEntry2 entry;

    CreateModuleTask(File directory, SVNURL url, String message, LocationEntry2 entry) {
      this.directory = directory;
      this.url = url;
      this.message = message;
      this.entry = entry;
    }

    public void execute(ClientFactory clientFactory, WorkingCopyListener listener, ScanListener2 scanListener,
                        ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
      log.info("Create module " + url + " from " + directory);
      clientFactory.createCommitClient(listener.createEventHandler(settings, cancelFlag))
          .doImport(directory, url, message, null, true, false, SVNDepth.INFINITY);
      clientFactory.createUpdateClient(listener.createEventHandler(settings, cancelFlag))
          .doCheckout(url, directory, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, true);
      scanListener.onItemAdded(entry);
    }
  }
}
