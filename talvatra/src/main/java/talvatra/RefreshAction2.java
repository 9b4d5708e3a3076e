/*
 * Action that reloads the owner window; its enabled flag is fixed at construction and combined
 * with the base enablement.
 */
package talvatra;

final class RefreshAction2 extends Action2 {
  private final CompareWindowBase owner;
  private final boolean enabled;

  public RefreshAction2(final CompareWindowBase owner, final boolean enabled) {
    this.owner = Preconditions.checkNotNull(owner);
    this.enabled = enabled;
    // Runs after enabled is set, so the initial state already reflects it.
    updateState();
  }

  @Override
  public void execute() {
    owner.reload();
  }

  @Override
  public boolean isEnabled() {
    return super.isEnabled() && enabled;
  }
}
