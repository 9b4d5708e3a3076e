/*
 * Action for one versioned entry that asks in a dialog what to compare with which repository
 * revision, then runs a FixedRevisionCompare in the command executor. The dialog is created on
 * first use and reused afterwards, with its location reset to the entry's URL each time. The local
 * side is always shown on the left.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public final class CompareWithRevisionHandler extends ConditionalAction {

  private final ProjectView repositoryAccess;
  private final WorkingCopyContext2 comparatorProvider;
  private final StateListener fileComparatorFactory;
  private final ViewContext viewContext;
  private final RevisionChooserContext revisionPicker;
  private final ProjectContext taskRunner;
  /**
   * Created lazily in run and kept for later runs, so choices other than the location carry over
   * between runs.
   */
  private CompareRevisionDialog dialog;

  public CompareWithRevisionHandler(ActionContext actionContext, ProjectView projectView, StateListener stateListener, WorkingCopyContext2 workingCopyContext, ViewContext viewContext, RevisionChooserContext revisionChooserContext, ProjectContext projectContext, Context frameContext) {
    super(actionContext, frameContext);
    this.viewContext = viewContext;
    this.revisionPicker = revisionChooserContext;
    this.repositoryAccess = Preconditions.notNull(projectView);
    this.fileComparatorFactory = Preconditions.notNull(stateListener);
    this.comparatorProvider = Preconditions.notNull(workingCopyContext);
    this.taskRunner = Preconditions.notNull(projectContext);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet selected) {
    // this compares only with the node in the working copy
    return items.has(BaseCompareTask.REQUIRED_PROPERTIES) && items.isSingle() &&
        items.isVersioned();
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet selected) {
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    ConflictEntry entry = Preconditions.notNull(items.getFirstEntry());

    Context parent = context.getContext();
    if (dialog == null) {
      // The last argument reports whether the repository info is valid, which picks the dialog's
      // direction label.
      dialog = new CompareRevisionDialog(context, revisionPicker, new LocationChooserFactory(viewContext, revisionPicker.createFactory(), parent), context.getRepositoryInfo().isValid());
    }
    try {
      // A repository that never asked for credentials (anonymous svn://) gets its profile
      // here, as a first authentication makes it: the chooser shows locations under a profile.
      new RepositoryProfileManager(viewContext.getClient().getProfileList()).findProfile(WorkingCopyUtils.getLocationUrl(entry.getLocation()));
    } catch (SVNException | ClientException e) {
      // No profile for it (a file:// repository has none): the chooser offers the others.
    }
    dialog.setLocation(entry.getUrlInfo());
    if (!Dialogs.confirm(dialog, parent)) {
      // canceled
      return;
    }

    // A null revision from the dialog means the latest revision; false keeps the local side on the
    // left.
    BaseCompareTask compareTask = BaseCompareTask.create(
        entry.getLocation(),
        fileComparatorFactory,
        dialog.isPristineCopy(),
        dialog.getSelectedRevision(),
        dialog.getRevision(),
        repositoryAccess,
        comparatorProvider,
        new LayoutAwareLabelProvider(context),
        context,
        taskRunner,
        false);

    context.getCommandExecutor()
        .execute(SimpleCommandJob.create(context, compareTask));
  }
}
