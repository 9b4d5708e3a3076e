/*
 * Passes hyperlink clicks in the help editor pane to the Navigator, which loads the target page
 * and records history.
 */
package talvatra;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/*
 * HyperlinkHandler which responds to hyperlinks activated.
 */
class HyperlinkHandler2 implements HyperlinkListener {
	final Navigator navigator;

	HyperlinkHandler2(Navigator navigator) {
		this.navigator = navigator;
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		// ENTERED and EXITED events only report the pointer moving over a link, so they must not
		// change the page.
		if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
			return;
		}

		navigator.navigateTo(e.getURL());
	}
}
