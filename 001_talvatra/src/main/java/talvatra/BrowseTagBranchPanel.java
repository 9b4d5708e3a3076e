package talvatra;

import javax.swing.JComponent;

final
class BrowseTagBranchPanel extends InstructionDialog {
  private final LayoutTreeBrowser tree;

  public BrowseTagBranchPanel(final BrowserContext ctx, final ValueSource value) {
    super("Browse the tag and branch structure", "The tags and branches are shown in their hierarchy.");

    this.tree = new LayoutTreeBrowser(true, ctx, value);
    this.tree.attachTo(getToolbar());

    setTitle(ctx.getStrings().getBrowserTitle());
    setLargeIcon(ActionIcons.getBrowseIcon());
    getToolbar().setSmallIcon(ActionIcons.getHelpIcon());

    this.tree.addListener(new BrowsePanelListener(this));

    // Status is refreshed after construction, mode changes and selection so the toolbar always
    // matches the tree.
    updateStatus();
  }

  @Override
  protected JComponent createContentPanel() {
    return this.tree.getComponent();
  }

  /**
   * The tree refreshes only when the window opens, after the mode and selection set beforehand.
   */
  @Override
  protected void onWindowOpened() {
    super.onWindowOpened();
    tree.refresh(false);
  }

  public PathRevision getFormatter() {
    return this.tree.getSelection();
  }

  public void setMode(FilterMode mode) {
    this.tree.setMode(mode);
    this.tree.applyMode(mode);
    updateStatus();
  }

  public void selectUrl(final RepositoryLocation url, final String message) {
    this.tree.select(url, message);
    updateStatus();
  }

  void updateStatus() {
    getToolbar().setStatus(this.tree.getStatus());
  }
}
