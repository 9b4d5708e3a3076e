/*
 * Runs the Compare 2 URLs command: perform shows a reused dialog prefilled from the current
 * selection, reads both sides once the dialog is confirmed, and queues a CompareStart callback on
 * the task queue. The callback swaps a missing revision for the repository's latest one, using a
 * client factory it disposes afterwards, then hands the fixed pair to CompareRevisionsTask.start.
 * A cancelled dialog or a rejected entry ends the command quietly; a repository error during the
 * lookup is reported and stops it.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * Query > Compare 2 URLs: asks for two repository files, each at a revision or at the latest one,
 * and shows them side by side in the compare window. The first side starts at the URL of the
 * selected file.
 */
public final class CompareUrlsAction extends Action2 {
  private final ProjectView projectView;
  private final TaskQueue taskQueue;
  private final ProjectContext projectContext;
  private final Context context;
  private final ViewContext viewContext;
  private final RevisionChooserContext chooserContext;
  /**
   * Created on the first perform and kept, so later runs reopen the same dialog with its previous
   * entries unless a selected location overwrites them.
   */
  private CompareUrlsDialog dialog;

  public static CompareUrlsAction create(ProjectView projectView, TaskQueue taskQueue, ProjectContext projectContext,
                                         Context context, ViewContext viewContext, RevisionChooserContext chooserContext) {
    return new CompareUrlsAction(projectView, taskQueue, projectContext, context, viewContext, chooserContext);
  }

  private CompareUrlsAction(ProjectView projectView, TaskQueue taskQueue, ProjectContext projectContext, Context context,
                            ViewContext viewContext, RevisionChooserContext chooserContext) {
    this.projectView = Preconditions.checkNotNull(projectView);
    this.taskQueue = Preconditions.checkNotNull(taskQueue);
    this.projectContext = Preconditions.checkNotNull(projectContext);
    this.context = Preconditions.checkNotNull(context);
    this.viewContext = Preconditions.checkNotNull(viewContext);
    this.chooserContext = Preconditions.checkNotNull(chooserContext);
  }

  @Override
  public void perform() {
    final ValueSource parent = context.getValueSource();
    if (dialog == null) {
      dialog = new CompareUrlsDialog(new LocationChooserFactory(viewContext, chooserContext.createFactory(), parent));
    }
    final ActionContext selection = context.getActionContext();
    // A file is used only when exactly one item is selected; with none or several, selected stays
    // null and the directory target decides.
    final ConflictEntry selected = selection != null && selection.getItems().isSingle() ? selection.getItems().getSingleItem() : null;
    // The choosers offer the repository profiles once given a location: the selected file's, else
    // the selected directory's.
    final NodeInfo directory = selection != null ? selection.getTargets().getNode() : null;
    final RepositoryLocation location = selected != null ? selected.getUrlInfo() : directory != null ? directory.getUrlInfo() : null;
    if (location != null) {
      dialog.setLocation(location);
    }
    if (!Dialogs.confirm(dialog, parent)) {
      return;
    }
    final RevisionLocation left;
    final RevisionLocation right;
    try {
      left = dialog.getLeft();
      right = dialog.getRight();
    } catch (ValidationException e) {
      return;
    }
    // The compare starts from the queued callback, not here; perform returns once it is scheduled.
    taskQueue.schedule(new CompareStart(left, right));
  }

  /**
   * Fixes the latest revision of a side without one, then starts the compare.
   */
  private final class CompareStart implements Callback {
    private final RevisionLocation left;
    private final RevisionLocation right;

    CompareStart(RevisionLocation left, RevisionLocation right) {
      this.left = left;
      this.right = right;
    }

    public void execute(ExecutionSettings settings, CancelFlag2 cancelFlag) {
      final ClientProvider clients = context.getClientProvider();
      final ClientFactory clientFactory = clients.getClientFactory();
      final RevisionPair pair;
      try {
        pair = new RevisionPair(fix(left, clientFactory), fix(right, clientFactory));
      } catch (SVNException e) {
        AbstractProjectTask.handleError(e, context.getValueSource());
        return;
      } finally {
        // Disposed in finally, so the factory is released whether both fixes succeed or one
        // throws.
        clientFactory.dispose();
      }
      CompareRevisionsTask.start(pair, taskQueue, clients, context, taskQueue.getCompareContext(),
          new LayoutAwareLabelProvider(context), SizedFrame.createFactory(projectView.getContextMenu().getManager()),
          projectContext);
    }

    private FixedRevisionLocation fix(RevisionLocation location, ClientFactory clientFactory) throws SVNException {
      final Long revision = location.getRevision();
      // A side at revision 42 keeps 42; a side with a null revision gets the latest revision read
      // from a repository opened at its location.
      return new FixedRevisionLocation(location.getLocation(), revision != null ? revision.longValue()
          : clientFactory.createRepository(location.getLocation(), true).getLatestRevision());
    }
  }
}
