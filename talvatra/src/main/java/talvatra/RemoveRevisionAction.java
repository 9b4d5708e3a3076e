/*
 * Removes the tag/branch layout stored for the selected node, after the user confirms, and then
 * refreshes the tree. The action is enabled only when a single node is selected and the store has
 * a layout for its location. create returns null when the selection's context is disabled.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RemoveRevisionAction extends NodeAction {
  private final LayoutStore layoutStore;
  private final RepositoryBrowserModel settings;

  public static RemoveRevisionAction create(BrowserSelection selection, RepositoryBrowserModel settings,
                                            LayoutStore layoutStore) {
    if(!selection.getContext().isEnabled()) {
      return null;
    }

    return new RemoveRevisionAction(selection, settings, layoutStore);
  }

  private RemoveRevisionAction(BrowserSelection selection, RepositoryBrowserModel settings,
                               LayoutStore layoutStore) {
    super(selection);
    this.settings = settings;
    this.layoutStore = layoutStore;
    selection.addAction(this);
  }

  protected boolean isEnabledFor(@NotNull BrowserSelection selection) {
    ContainerNode node = selection.getSingleNode();
    return node != null && this.layoutStore.findLayout(node.resolveLocation(), false) != null;
  }

  protected void removeLayout(@NotNull BrowserSelection selection) {
      ContainerNode node = selection.getSingleNode();
    // The layout is looked up again, and if it is no longer there the method returns without
    // asking.
    TagBranchLayout layout = this.layoutStore.findLayout(node.resolveLocation(), false);
    if(layout == null) {
      return;
    }

    // The confirmation message names the layout's root.
    if(!Dialogs.confirm(TagBranchLayoutStrings.getDismissLabel(),
                        TagBranchLayoutStrings.getDismissConfirmation(layout.getRoot()),
                        TagBranchLayoutStrings.getDismissHelp(), TagBranchLayoutStrings.getDismissButton(), false,
                        this.settings.getContext())) {
      return;
    }

    this.layoutStore.removeLayout(layout);
    // The refresh comes after removal, so the tree reflects the change.
    this.settings.getTreeModel().refresh();
  }

  @Override
  protected void execute(Condition action) {
    this.removeLayout((BrowserSelection)action);
  }

  @Override
  protected boolean isEnabledFor(Condition action) {
    return this.isEnabledFor((BrowserSelection)action);
  }
}
