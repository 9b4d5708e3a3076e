package talvatra;

/**
 * Always-enabled action with an icon and empty text that reloads the target browser.
 */
final class RefreshLayoutsAction extends Action2 {
  private final LayoutTreeBrowser target;
  private boolean refreshing;

  public RefreshLayoutsAction(final LayoutTreeBrowser target) {
    this.target = target;
    setEnabled(true);
    setIcon(ActionIcons.getRefreshIcon());
    setText("");
  }

  /**
   * The reload waits in its progress dialog until the branches are loaded, so the browser sees
   * this flag set while it takes the loaded tree.
   */
  @Override
  public void performAction() {
    refreshing = true;
    try {
      target.reload(true);
    } finally {
      refreshing = false;
    }
  }

  /**
   * True while a reload started by this action runs.
   */
  public boolean isRefreshing() {
    return refreshing;
  }
}
