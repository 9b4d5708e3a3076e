/*
 * Checkable action that flips the controller's compact layout, which rebuilds the graph and saves
 * the option.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class RevisionGraphToggleAction extends NodeAction {
  private final RevisionGraphController controller;

  public RevisionGraphToggleAction(final RevisionGraphController controller, final LogTableController logTable) {
    super(logTable);
    this.controller = controller;
    setCheckable(true);
    // Checked state starts from the controller, and toggle flips the controller's value, not this
    // action's state.
    setSelected(controller.isCompactLayout());
    logTable.register(this);
  }

  protected boolean isEnabledFor(@NotNull final LogRevisionSource source) {
    // Enabled for any source.
    return true;
  }

  protected void toggle(@NotNull final LogRevisionSource source) {
    controller.setCompactLayout(!controller.isCompactLayout());
  }

  @Override
  protected void perform(final ActionSource source) {
    // Both overrides cast to LogRevisionSource; any other ActionSource type throws
    // ClassCastException.
    toggle((LogRevisionSource) source);
  }

  @Override
  protected boolean isEnabled(final ActionSource source) {
    return isEnabledFor((LogRevisionSource) source);
  }
}
