/*
 * Action that opens the accelerator dialog. Only when Dialogs.confirm reports confirmation does it
 * ask the registry to update all its action sets.
 */
package talvatra;

/**
 * Customize the accelerators.
 */
public final class CustomizeAcceleratorsAction2 extends Action2 {
  private final ActionSetRegistry refresher;
  private final ValueSource window;
  private final AcceleratorContext menuModel;

  public CustomizeAcceleratorsAction2(final AcceleratorContext menuModel,
                                      final ActionSetRegistry refresher,
                                      final ValueSource provider) {
    this.menuModel = Preconditions.checkNotNull(menuModel);
    this.refresher = Preconditions.checkNotNull(refresher);
    this.window = Preconditions.checkNotNull(provider);
  }

  @Override
  public void perform() {
    final CustomizeAcceleratorsDialog dialog = new CustomizeAcceleratorsDialog(menuModel, window);
    if (!Dialogs.confirm(dialog, window)) {
      return;
    }
    // Skipped on cancel, so nothing is refreshed when the user backs out.
    refresher.updateAll();
  }
}
