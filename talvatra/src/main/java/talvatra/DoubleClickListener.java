/*
 * Fires the given action when the tree is double-clicked with the left button while a NodeWrapper
 * is selected. The click count must be exactly 2, so a third quick click does not fire again. The
 * fired event carries the tree as its source, the command "doubleClicked" and the mouse event's
 * modifiers.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class DoubleClickListener extends MouseAdapter {
    final BrowserTree component;
    final Action2 action;

    DoubleClickListener(BrowserTree component, Action2 action) {
        this.component = component;
        this.action = action;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(event))
            return;
        Object value = PathUtil.getSelectedObject(this.component);
        if (!(value instanceof NodeWrapper))
            return;
        this.action.actionPerformed(new ActionEvent(this.component, ActionEvent.ACTION_PERFORMED, "doubleClicked", event
          .getModifiers()));
    }
}
