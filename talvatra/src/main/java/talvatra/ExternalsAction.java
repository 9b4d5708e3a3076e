/*
 * Opens the externals editor for one directory, picked either as a single target directory or as a
 * single change. The editor is filled asynchronously: a command job reads svn:externals and passes
 * the result to ExternalsChangeHandler, which holds the editor. Because accepts only considers
 * targets and changes, the file-list run throws UnexpectedStateException.
 */
package talvatra;

public final class ExternalsAction extends FilteredAction {
  private final ViewContext viewContext;
  private final RevisionChooserContext projectContext;
  private final ProjectWindow workingCopy;
  private final ValueSource owner;

  public ExternalsAction(ActionContext actionContext, ViewContext viewContext, RevisionChooserContext projectContext, ProjectWindow workingCopy, ValueSource owner, Context context) {
    super(actionContext, context);
    // Preconditions.check returns its argument, so each of these four dependencies must be
    // non-null at construction.
    this.viewContext = Preconditions.check(viewContext);
    this.projectContext = Preconditions.check(projectContext);
    this.workingCopy = Preconditions.check(workingCopy);
    this.owner = Preconditions.check(owner);

    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList selectedFiles, TargetSet targetSet, ChangeSelection changeSelection) {
    boolean singleDirectory = targetSet.isSingleDirectory(true);
    boolean singleChange = changeSelection.isSingle(true);
    return singleDirectory || singleChange;
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targetSet) {
    showExternalsDialog(targetSet.getSingleNode());
  }

  @Override
  protected void run(ActionContext actionContext, ItemList selectedFiles) {
    throw new UnexpectedStateException();
  }

  @Override
  protected void run(ActionContext actionContext, ChangeSelection changeSelection) {
    showExternalsDialog(changeSelection.getNode());
  }

  private void showExternalsDialog(NodeInfo node) {
    // The editor takes its owner from the context, while the change handler gets the owner passed
    // to this action.
    ExternalsEditor2 editor = new ExternalsEditor2(context, viewContext, projectContext, new RepositoryUrlResolver(node), workingCopy, context.getOwner());
    ExternalsChangeHandler handler = new ExternalsChangeHandler(editor, owner, context);
    // Reads the svn:externals property at the node's working-copy path; the handler receives
    // whatever the job reads.
    PropertyReader reader = PropertyReader.forWorkingCopy(node.getPath(), "svn:externals", handler);
    CommandJob.run(context, reader, Messages.get("Get Property"));
  }
}
