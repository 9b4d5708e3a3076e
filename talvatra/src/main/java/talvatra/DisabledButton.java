/*
 * A button that stays disabled and shows the action's title with the Pro prefix. The override
 * turns every later setEnabled call into a no-op.
 */
package talvatra;

import javax.swing.JButton;

class DisabledButton extends JButton {
  DisabledButton(Action2 action) {
    super(action != null ? EditionComponents.proLabel(action.getTitle()) : null);
    super.setEnabled(false);
  }

  @Override
  public void setEnabled(boolean enabled) {
  }
}
