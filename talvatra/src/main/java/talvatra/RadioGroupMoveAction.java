/*
 * Moves a radio group's selection one step: the target is found from the group's element order
 * relative to the selected button, then made focusable, focused and selected. Sources that are not
 * buttons, that lack a DefaultButtonModel or that have no group are ignored.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;

/**
 * Supports moving between radio buttons
 * by means of the arrow keys.
 */
public final class RadioGroupMoveAction extends AbstractAction {

  private final boolean next;

  public RadioGroupMoveAction(final boolean next) {
    this.next = next;
  }

  public void actionPerformed(final ActionEvent event) {
    final Object source = event.getSource();

    if (!(source instanceof AbstractButton)) return;
    final ButtonModel model = ((AbstractButton) source).getModel();

    if (!(model instanceof DefaultButtonModel)) return;
    ButtonGroup group = ((DefaultButtonModel) model).getGroup();
    if (null == group) return;

    final AbstractButton prev = findTarget(group);
    if (null == prev) return;
    // This is set first because the target may be unfocusable while it is unselected.
    prev.setFocusable(true);
    prev.requestFocusInWindow();
    prev.setSelected(true);
  }

  private AbstractButton findTarget(final ButtonGroup group) {
    // With A, B, C and B selected, next gives C and previous gives A. With C selected, next gives
    // null. With none selected, next gives null and previous gives C.
    if (next) {
      boolean selectedSeen = false;
      for (Enumeration e = group.getElements(); e.hasMoreElements();) {
        AbstractButton button = (AbstractButton) e.nextElement();
        if (button.isSelected()) {
          selectedSeen = true;
        } else if (selectedSeen) {
          return button;
        }
      }
      return null;
    }

    AbstractButton last = null;
    for (Enumeration e = group.getElements(); e.hasMoreElements();) {
      AbstractButton button = (AbstractButton) e.nextElement();
      if (button.isSelected()) return last;
      last = button;
    }
    return last;
  }

}
