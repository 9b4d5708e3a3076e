/*
 * Edits the tag/branch layout for the selected container node in a reused TagBranchEditDialog.
 * When the node's own layout is empty, it falls back to a child's layout. On confirmation it
 * stores the layout, optionally makes it the default, and refreshes the tree. create returns null
 * when the selection's context is disabled.
 */
package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class SyncRevisionAction extends NodeAction {
  private final LayoutStore layoutStore;
  private final RepositoryBrowserModel settings;
  private TagBranchEditDialog dialog;

  public static SyncRevisionAction create(BrowserSelection selection, RepositoryBrowserModel settings,
                              LayoutStore layoutStore) {
    if(!selection.getContext().isEnabled()) {
      return null;
    }
    return new SyncRevisionAction(selection,settings, layoutStore);
  }

  private SyncRevisionAction(BrowserSelection selection, RepositoryBrowserModel settings,
                        LayoutStore layoutStore) {
    super(selection);
    this.settings = settings;
    this.layoutStore = layoutStore;
    selection.addAction(this);
  }

  protected boolean isEnabledFor(@NotNull BrowserSelection selection) {
    return selection.getSingleNode() != null;
  }

  protected void configureLayout(@NotNull BrowserSelection selection) {
      ContainerNode node = selection.getSingleNode();
    RepositoryLocation location = node.resolveLocation();
    RepositoryLocation url = this.settings.getSelectedUrl();
    ValueSource listener = this.settings.getContext();
    if(this.dialog == null) {
      this.dialog = new TagBranchEditDialog();
    }

    // The lookup can return null, which is why the fallback is guarded.
    TagBranchLayout layout = this.layoutStore.findOrCreateLayout(location, false, url);
    // The fallback is used only when a layout exists but defines none.
    if(layout != null && !layout.hasLayout()) {
      // fall back to a child's layout whose root covers this location
      Iterator iterator = node.getChildNodes().iterator();

      while(iterator.hasNext()) {
        ContainerNode childNode = (ContainerNode)iterator.next();
        TagBranchLayout childLayout = this.layoutStore.findOrCreateLayout(childNode.resolveLocation(), false, url);
        // The first child, in getChildNodes order, whose layout is defined and whose root is an
        // ancestor of this location wins.
        if(childLayout != null && childLayout.hasLayout() && childLayout.getRoot().isAncestorOf(location)) {
          layout = childLayout;
          break;
        }
      }
    }

    // The default layout is passed so the dialog can offer the make-default checkbox.
    this.dialog.initialize(layout, this.settings.getSelectedUrl(), node.resolveLocation(), false, this.layoutStore.getDefaultLayout());
    if(!Dialogs.confirm(this.dialog, listener)) {
      return;
    }

    if(this.dialog.isCheckBoxSelected()) {
      // Ticking the checkbox makes this layout the store's default before it is added.
      this.layoutStore.setDefaultLayout(layout);
    }

    this.layoutStore.addLayout(layout);
    this.settings.getTreeModel().refresh();
  }

  @Override
  protected void execute(Condition action) {
    this.configureLayout((BrowserSelection)action);
  }

  @Override
  protected boolean isEnabledFor(Condition action) {
    return this.isEnabledFor((BrowserSelection)action);
  }
}
