/*
 * Hosts a help pane in a window whose bounds are saved to a ClientSettings each time it is hidden
 * and restored from it when shown.
 */
package talvatra;

import java.awt.Rectangle;

import javax.swing.JFrame;

class HelpFrame extends JFrame {
	private final ClientSettings boundsStore;

	public HelpFrame(HelpPane helpPane, ClientSettings boundsStore) {
		this.boundsStore = boundsStore;

		setContentPane(helpPane.getComponent());
		pack();
		addWindowListener(new HelpFrameCloseListener(this, helpPane));
	}

	public void setVisible(boolean visible) {
		if (!visible) {
			boundsStore.store(getBounds());
		}
		else {
			// A null result keeps the size computed by pack().
			Rectangle bounds = boundsStore.restore(this);
			if (bounds != null) {
				setBounds(bounds);
			}
		}

		super.setVisible(visible);
	}
}
