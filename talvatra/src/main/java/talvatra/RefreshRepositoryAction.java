/*
 * Refresh action for the repository browser. It is enabled while the model's tree has a selected
 * node and, when run, reloads the tree through the model. create builds the action on the model's
 * own tree selection and fills in its name, description and small refresh icon, so callers get a
 * ready-to-use Action2.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RefreshRepositoryAction extends NodeAction {
  private final RepositoryBrowserModel model;

  public static String getActionName() {
    return "Refresh";
  }

  public static String getActionDescription() {
    return "Refresh already scanned repository directories.";
  }

  public static Action2 create(RepositoryBrowserModel model) {
    Action2 action = new RefreshRepositoryAction(model.getTreeModel().getSelection(), model);
    action.setName(getActionName());
    action.setDescription(getActionDescription());
    action.setIcon(Icons.getSmallRefreshIcon());

    return action;
  }

  public RefreshRepositoryAction(BrowserSelection sel, RepositoryBrowserModel model) {
    super(sel);
    this.model = model;
    sel.register(this);
  }

  /**
   * The passed selection is not consulted; enablement comes from the model's tree, so the two must
   * be the same selection, as create arranges.
   */
  protected boolean canRefresh(@NotNull BrowserSelection sel) {
    return model.getTreeModel().getSelectedNode() != null;
  }

  protected void refresh(@NotNull BrowserSelection sel) {
    // The selection only gates enablement; the reload is not limited to the selected node.
    model.reloadTree();
  }

  @Override
  protected void performAction(Selection selection) {
    refresh((BrowserSelection) selection);
  }

  @Override
  protected boolean isEnabled(Selection selection) {
    return canRefresh((BrowserSelection) selection);
  }
}
