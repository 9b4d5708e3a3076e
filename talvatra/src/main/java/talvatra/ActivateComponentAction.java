package talvatra;

import javax.swing.JComponent;

/**
 * Window > Directories / Files: takes any maximized view back to its place and moves the focus
 * into the workspace component.
 */
public final class ActivateComponentAction extends Action2 {
  private final JComponent component;
  private final DockingController dockingController;

  public ActivateComponentAction(JComponent component, DockingController dockingController) {
    this.component = Preconditions.checkNotNull(component);
    this.dockingController = Preconditions.checkNotNull(dockingController);
  }

  @Override
  public void execute() {
    dockingController.restoreMaximizedFrame();
    component.requestFocusInWindow();
  }
}
