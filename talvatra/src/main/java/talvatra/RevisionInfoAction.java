/*
 * Shows an information dialog for one versioned node that has a revision, taken from the single
 * selected item or, when nothing is selected, from the single target. The headline gives the
 * node's file name and working revision. The details give its URL and, for NodeInfo nodes, the
 * last committed change.
 */
package talvatra;

/**
 * Query > Revision Info: tells the working copy revision of the selected item, its URL and, for a
 * versioned node, the revision, author and date of its last change.
 */
public final class RevisionInfoAction extends ConditionalAction {

  public static RevisionInfoAction create(ActionContext actionContext, ProjectView view, TaskRunner taskRunner,
                                          RevisionChooserContext revisionChooser, Context context, StateListener stateListener,
                                          EditorFactory editorFactory) {
    return new RevisionInfoAction(actionContext, context);
  }

  private RevisionInfoAction(ActionContext actionContext, Context context) {
    super(actionContext, context);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    // && binds before ||, so this means a single item with a revision, or no items and a single
    // target with a revision; two selected items never qualify.
    return items.isSingle() && items.getSingleItem().getRevision() != null
        || !items.hasItems() && targets.getSingleTarget() != null && targets.getSingleTarget().getRevision() != null;
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    show(items.getSingleItem());
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    show(targets.getSingleTarget());
  }

  private void show(VersionedNode node) {
    final StringBuilder details = new StringBuilder();
    if (node.getUrlInfo() != null) {
      details.append("URL: ").append(node.getUrlInfo().getDisplayName());
    }
    // Author and date are added only when a committed revision exists; for example, revision 12 by
    // ann gives "Last changed in revision 12 by ann".
    if (node instanceof NodeInfo) {
      final NodeInfo info = (NodeInfo) node;
      if (info.getCommittedRevision() != null) {
        details.append("\nLast changed in revision ").append(info.getCommittedRevision());
        if (info.getLastAuthor() != null) {
          details.append(" by ").append(info.getLastAuthor());
        }
        if (info.getCommittedDate() != null) {
          details.append(" on ").append(context.getPreferences().getFormatter().getDateTimeFormat().format(info.getCommittedDate()));
        }
      }
    }
    Dialogs.showInfo("Revision Info", node.getLocation().toFile().getName() + " is at revision " + node.getRevision() + ".",
        details.toString(), context.getValueSource());
  }
}
