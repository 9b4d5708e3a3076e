/*
 * Wraps a dialog button action as an Action2, so a click on the button built from it runs the
 * action's performAction.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.AbstractDialog;

class ButtonActionItem extends Action2 {
	final AbstractDialog.ButtonAction action;
	final ButtonPanelImpl panel;

	ButtonActionItem(ButtonPanelImpl panel, AbstractDialog.ButtonAction action) {
		this.panel = panel;
		this.action = action;
	}

	@Override
	public void performClick() {
		action.performAction();
	}
}
