/*
 * Factory that DialogDisplayerImpl runs on the event-dispatch thread. It creates a DialogHandler
 * for the dialog and returns the window's indexOf value for it, boxed.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.AbstractDialog;

class DialogResultCallable implements Factory {
	final AbstractDialog dialog;
	final DialogDisplayerImpl owner;

	DialogResultCallable(DialogDisplayerImpl owner, AbstractDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public Integer create() {
		return new Integer(owner.window.indexOf(new DialogHandler(dialog, owner.window)));
	}
}
