package talvatra;

/**
 * Always-enabled action with an icon and empty text that reloads the target browser.
 */
final class RefreshLayoutsAction extends Action2 {
  private final LayoutTreeBrowser target;

  public RefreshLayoutsAction(final LayoutTreeBrowser target) {
    this.target = target;
    setEnabled(true);
    setIcon(ActionIcons.getRefreshIcon());
    setText("");
  }

  @Override
  public void performAction() {
    target.reload(true);
  }
}
