/*
 * Window listener that expands and selects the TOC root in the help pane whenever the help frame
 * opens.
 */
package talvatra;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HelpFrameCloseListener extends WindowAdapter {
	final HelpFrame frame;

	final HelpPane helpPane;

	HelpFrameCloseListener(HelpFrame frame, HelpPane helpPane) {
		this.frame = frame;
		this.helpPane = helpPane;
	}

	public void windowOpened(WindowEvent e) {
		helpPane.selectCurrentEntry();
	}
}
