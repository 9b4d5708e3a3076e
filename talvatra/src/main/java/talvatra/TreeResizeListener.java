/*
 * Records the TOC tree panel's width in the help settings on every resize, so a later help pane
 * can start with that width.
 */
package talvatra;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class TreeResizeListener extends ComponentAdapter {
	final ChangeTreeScrollPane treePanel;

	final HelpPane helpPane;

	TreeResizeListener(HelpPane helpPane, ChangeTreeScrollPane treePanel) {
		this.helpPane = helpPane;
		this.treePanel = treePanel;
	}

	public void componentResized(ComponentEvent e) {
		helpPane.settings.setTreeWidth(treePanel.getWidth());
	}
}
