package talvatra;

import java.io.File;

/**
 * Modify > Copy URL to Working Copy: copies a repository URL at a revision into the selected
 * working copy directory, scheduled for addition with its history.
 */
public final class CopyUrlToWcAction extends ConditionalAction {

  public CopyUrlToWcAction(ActionContext actionContext, ViewContext viewContext, RevisionChooserContext revisionChooser, Context context) {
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
    // Not reached: accepts takes only one directory of the tree.
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    final NodeInfo node = targets.getSingleTarget();
    final File directory = node.getLocation().getLocalFile();
    final CopyWcToUrlAction.CopyDialog dialog = new CopyWcToUrlAction.CopyDialog("Copy URL to Working Copy", node.getUrl().toSvnUrl().toDecodedString(), true,
        directory.getPath() + File.separator, false, context.getValueSource());
    if (!Dialogs.confirm(dialog, context.getValueSource())) {
      return;
    }
    CommandJob.run(context, new CopyWcToUrlAction.CopyTask(dialog.getSource(), dialog.getTarget(), null, LocationEntry2.of(node.getLocation(), true)),
        Messages.title("Copy to Working Copy"));
  }
}
