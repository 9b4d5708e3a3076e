package talvatra;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on a docking frame's title pane moves the focus into the frame's view.
 */
final class ControllerClickListener extends MouseAdapter {
  private final DockableDescriptor descriptor;

  ControllerClickListener(DockableDescriptor descriptor) {
    this.descriptor = descriptor;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    DockingController.focusFirstChild(descriptor);
  }
}
