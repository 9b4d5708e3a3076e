/*
 * Pairs a drop-down button with a PopupMenu. The button's action, a PopupButtonAction, calls
 * showPopup, which shows the menu's JPopupMenu just below the clicked component.
 */
package talvatra;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class PopupButton {
	private final PopupMenu action;
	private       JPopupMenu popupMenu;

	private final Action2 actionItem = new PopupButtonAction(this);

	public PopupButton(final String titleArg) {
		actionItem.setTitle(titleArg);
		actionItem.setIcon(Icons2.getDropDownIcon());

		action = new PopupMenu(titleArg, false);
	}

	public JButton createButton() {
		return ButtonFactory.createButton(actionItem);
	}

	public PopupMenu getAction() {
		return action;
	}

	final void showPopup(final ActionEvent event) {
		// The JPopupMenu is fetched on the first click and reused for every later one.
		if (popupMenu == null) {
			popupMenu = action.getMenu().getPopupMenu();
		}

		final Object source = event.getSource();
		// Events whose source is not a JComponent are ignored, since showBelow needs a component
		// to anchor to.
		if (!(source instanceof JComponent)) {
			return;
		}

		PopupMenus.showBelow((JComponent)source, popupMenu);
	}
}
