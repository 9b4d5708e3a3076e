/*
 * Action that forwards each performAction to its PopupButton's showPopup, passing the triggering
 * event.
 */
package talvatra;

class PopupButtonAction extends Action2 {
	final PopupButton owner;

	PopupButtonAction(PopupButton owner) {
		this.owner = owner;
	}

	@Override
	public void performAction() {
		owner.showPopup(getActionEvent());
	}
}
