/*
 * Builds dialog buttons. The action's integer type is looked up in the type map that the dialog
 * handler supplies, and the factory creates a button for a wrapper item named after the action.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.AbstractDialog;

import java.util.Map;

import javax.swing.JButton;

class ButtonPanelImpl implements AbstractDialog.ButtonPanel {
	final Map buttonTypes;
	final ButtonBar buttonFactory;
	final DialogHandler handler;

	 ButtonPanelImpl(DialogHandler handler, Map buttonTypes, ButtonBar buttonFactoryImpl) {
		this.handler = handler;
		this.buttonTypes = buttonTypes;
		this.buttonFactory = buttonFactoryImpl;
	}

	public JButton addButton(AbstractDialog.ButtonAction action) {
		final ButtonType buttonType = (ButtonType) buttonTypes.get(new Integer(action.getType()));
		// A type with no map entry fails fast. With DialogHandler's map only types 0 to 3 are
		// accepted, so type 4 throws here.
		if (buttonType == null) {
			throw new IllegalStateException("Unsupported button type " + action.getType());
		}
		final Action2 actionItem = new ButtonActionItem(this, action);
		actionItem.setName(action.getName());
		return buttonFactory.createButton(actionItem, buttonType);
	}
}
