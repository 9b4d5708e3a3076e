package talvatra;

/**
 * Modify > Copy URL to URL: copies a repository URL at a revision to another URL in one commit,
 * without touching the working copy.
 */
public final class CopyUrlToUrlAction extends ConditionalAction {

  public CopyUrlToUrlAction(ActionContext actionContext, ViewContext viewContext, RevisionChooserContext revisionChooser, Context context) {
    super(actionContext, context);
    Preconditions.checkNotNull(viewContext);
    Preconditions.checkNotNull(revisionChooser);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    return !items.hasItems() && CopyWcToUrlAction.hasUrl(targets.getSingleTarget());
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    // Not reached: accepts takes only one node of the tree.
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    final String url = targets.getSingleTarget().getUrl().toSvnUrl().toDecodedString();
    final CopyWcToUrlAction.CopyDialog dialog = new CopyWcToUrlAction.CopyDialog("Copy URL to URL", url, true, url, true, context.getValueSource());
    if (!Dialogs.confirm(dialog, context.getValueSource())) {
      return;
    }
    CommandJob.run(context, new CopyWcToUrlAction.CopyTask(dialog.getSource(), dialog.getTarget(), dialog.getMessage(), null),
        Messages.title("Copy URL to URL"));
  }
}
