/*
 * Dialog that shows a LayoutTreeBrowser over the tags and branches and hands back the selected
 * revision. The tree is created in the constructor and also provides the content panel. It is
 * reloaded when the window opens, and getFormatter returns its selected revision.
 */
package talvatra;

import javax.swing.JComponent;

final
class BrowseTagBranchPanel extends InstructionDialog {
  private final LayoutTreeBrowser tree;

  public BrowseTagBranchPanel(final BrowserContext ctx, final ValueSource value) {
    super("Browse the tag and branch structure", "The tags and branches are shown in their hierarchy.", ActionIcons.getBrowseIcon());

    // The tree gets the context and value source; the panel only forwards calls to it.
    this.tree = new LayoutTreeBrowser(true, ctx, value);

    setTitle(ctx.getStrings().getBrowserTitle());

    this.tree.addSelectionListener(new BrowsePanelListener(this));

    // Status is refreshed after construction, mode changes and selection so the OK button is
    // enabled only while an entry of the wanted kind is selected.
    updateStatus();
  }

  @Override
  protected JComponent createContentPanel() {
    return this.tree.createButtonPanel();
  }

  @Override
  protected void onWindowOpened() {
    super.onWindowOpened();
    // Loading is deferred until the window is actually shown, after the superclass has handled the
    // opening.
    tree.reload(false);
  }

  public PathRevision getFormatter() {
    return this.tree.getSelectedRevision();
  }

  public void setMode(FilterMode mode) {
    // The same mode is both stored on the tree and applied to it.
    this.tree.setFilterMode(mode);
    this.tree.applyFilterMode(mode);
    updateStatus();
  }

  public void selectUrl(final RepositoryLocation url, final String message) {
    this.tree.setSelectedLocation(url, message);
    updateStatus();
  }

  void updateStatus() {
    // Buttons are enabled exactly when the tree reports a selection.
    updateButtons(this.tree.hasSelection());
  }
}
