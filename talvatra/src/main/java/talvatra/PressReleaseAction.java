/*
 * Handles a button's pressed and released actions by name: pressed arms and presses the model and
 * pulls focus, and released clears both.
 */
package talvatra;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JRadioButton;

import sun.swing.UIAction;

final class PressReleaseAction extends UIAction {
  public PressReleaseAction(String name) {
    super(name);
  }
  public void actionPerformed(ActionEvent e) {
    AbstractButton b = (AbstractButton) e.getSource();
    String key = getName();
    if (key == "pressed") {
      ButtonModel model = b.getModel();
      model.setArmed(true);
      model.setPressed(true);
      // A radio button is made focusable first because unselected ones may have been set
      // unfocusable.
      if (!b.hasFocus()) {
        if (b instanceof JRadioButton) {
          b.setFocusable(true);
        }
        b.requestFocusInWindow();
      }
    } else if (key == "released") {
      ButtonModel model = b.getModel();
      // The model fires its action when it is unpressed while still armed, so disarming first
      // would suppress the action.
      model.setPressed(false);
      model.setArmed(false);
    }
  }

  public boolean isEnabled(Object sender) {
    return (sender == null || !(sender instanceof AbstractButton)) ||
           (((AbstractButton)sender).getModel().isEnabled());
  }
}
