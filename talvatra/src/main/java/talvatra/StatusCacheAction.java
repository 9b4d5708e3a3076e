/*
 * An action that opens the status cache dialog with the RefreshSettings most recently given to
 * setSettingsTarget. The context and parent are fixed at construction and must not be null.
 */
package talvatra;

final class StatusCacheAction extends Action2 {
  private final ValueSource parent;
  private final ProjectContext context;
  private RefreshSettings settingsTarget;

  public StatusCacheAction(ProjectContext ctx, ValueSource parent) {
    this.context = Preconditions.checkNotNull(ctx);
    this.parent = Preconditions.checkNotNull(parent);
    setName(StatusCacheStrings.getPageTitle());
  }

  @Override
  public void performAction() {
    StatusCacheDialog.show(this.settingsTarget, this.context, this.parent);
  }

  /**
   * Until this is called, performAction passes null as the target.
   */
  public void setSettingsTarget(RefreshSettings settingsTarget) {
    this.settingsTarget = settingsTarget;
  }
}
