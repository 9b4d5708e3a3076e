package talvatra;

/**
 * Tag+Branch > Tag Browser: opens the tag and branch structure of the selected node's tag-branch
 * layout, with the node's own trunk, branch or tag selected.
 */
public final class TagBrowserAction extends AbstractCopyAction {

  /**
   * Null when the repository info is not valid, as for the other tag and branch actions.
   */
  public static Action2 create(ActionContext actionContext, RevisionChooserContext clientContext, ActionDescriber tagBranchLayout, Context context, EditorFactory editorFactory) {
    Checks.require(editorFactory);
    return context.getRepositoryInfo().isValid() ? new TagBrowserAction(actionContext, clientContext, tagBranchLayout, context) : null;
  }

  private TagBrowserAction(ActionContext actionContext, RevisionChooserContext clientContext, ActionDescriber tagBranchLayout, Context context) {
    super(TagStrings.getBrowserTitle(), actionContext, clientContext, tagBranchLayout, context);
    actionContext.register(this);
  }

  @Override
  protected void run(NodeInfo targetNode, RevisionChooserContext clientContext, Context context) {
    final BrowseTagBranchPanel panel = new BrowseTagBranchPanel(clientContext.createFactory(), context.getContext());
    panel.selectUrl(targetNode.getUrl(), targetNode.getName());
    Dialogs.show(panel, context.getContext());
  }
}
