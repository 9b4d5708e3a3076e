/*
 * Runs a tag or branch copy action on a repository node selection. It accepts only a node that has
 * a URL, resolves that node's layout and parses the URL with the layout's resolver. It then either
 * shows an error pointing to the copy-to-URL action or passes the node to the subclass's run. The
 * item-list run throws, so only the node-selection path does any work.
 */
package talvatra;

/*
* Base action for adding a tag or branch to the project.
* Checks whether the selected directory matches the Tag-Branch-Layout before running the action.
*/
public abstract class AbstractCopyAction extends ConditionalAction {

  /**
   * Used only to name the alternative menu action in the error text.
   */
  private final ActionDescriber tagBranchLayout;
  private final String title;

  private final RevisionChooserContext clientContext;

  protected AbstractCopyAction(final String title, final ActionContext k, final RevisionChooserContext clientContext, final ActionDescriber tbl, final Context j) {
    super(k, j);
    this.title = title;
    this.clientContext = clientContext;
    this.tagBranchLayout = Checks.require(tbl);
  }

  @Override
  protected final void run(final ActionContext k, final ItemList selection) {
    throw new UnexpectedStateException();
  }

  @Override
  protected final boolean accepts(final ItemList selection, final TargetSet exSelection) {
    final NodeInfo nodeInfo = exSelection.getNode();
    return nodeInfo != null && nodeInfo.getUrl() != null;
  }

  @Override
  protected final void run(final ActionContext k, final TargetSet selection) {
    final TagBranchLayout layout;
    try {
      // A layout that can't be resolved, or that resolves to null, ends the action without any
      // message from this method.
      layout = LayoutResolver.resolveLayout(clientContext.getRepositoryHolder().getLayoutStore(), selection.getNode(), true, context.getContext());
    } catch (LayoutException ex) {
      return;
    }

    if (layout == null) {
      return;
    }

    final NodeInfo nodeInfo = selection.getNode();

    final BranchTagResolver resolver = layout.getResolver();
    final RepositoryLocation nodeAddress = nodeInfo.getUrl();
    final BranchTagLocation locationInfo = resolver.parseLocation(nodeAddress);

    // Null or an invalid URL here means the node lies outside the layout's trunk, tags and
    // branches directories.
    if (locationInfo == null || !locationInfo.getUrl().isValid()) {
      Dialogs.showError(
        title,
        "You can't create a tag or branch for the selected directory.",
        buildInvalidUrlMessage(nodeAddress, tagBranchLayout),
        context.getContext()
      );
    } else {
      run(nodeInfo, clientContext, context);
    }
  }

  protected abstract void run(final NodeInfo targetNode, final RevisionChooserContext k, final Context j);

  /**
   * Builds two paragraphs: the formatted location with the reason it is rejected, then the menu
   * action to use instead, named by the layout describer.
   */
  private static String buildInvalidUrlMessage(final RepositoryLocation location, final ActionDescriber tagBranchLayout) {
    final StringBuilder result = new StringBuilder();
    result.append("URL '");
    result.append(PathFormatter2.DEFAULT.format(location));
    result.append("' does not match trunk, tags or branches directory from the corresponding Tag-Branch-Layout.");

    result.append("\n\nTo copy a part of your project to the repository, use ");
    result.append(tagBranchLayout.describe(MenuActions.modifyCopyWcUrl));
    result.append(".");

    return result.toString();
  }
}
