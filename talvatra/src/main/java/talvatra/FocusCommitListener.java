/*
 * Makes a formatted field commit and reformat its text each time the text component loses focus,
 * temporary losses included.
 */
package talvatra;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusCommitListener extends FocusAdapter {
	final FormattedField owner;

	FocusCommitListener(FormattedField owner) {
		this.owner = owner;
	}

	public void focusLost(final FocusEvent event) {
		this.owner.commitEdit();
	}
}
