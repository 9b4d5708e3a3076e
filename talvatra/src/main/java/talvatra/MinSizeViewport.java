/*
 * Viewport whose preferred size never falls below its own minimum size on either axis.
 */
package talvatra;

import java.awt.Dimension;

import javax.swing.JViewport;

class MinSizeViewport extends JViewport {
	final PopupScrollPane owner;

	MinSizeViewport(final PopupScrollPane owner) {
		this.owner = owner;
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension prefSize = super.getPreferredSize();
		final Dimension minSize = super.getMinimumSize();

		// When one axis is short, only that axis is raised: a preferred size of 120×40 with a
		// minimum of 80×60 gives 120×60.
		if (prefSize.width >= minSize.width && prefSize.height >= minSize.height) {
			return prefSize;
		}

		return new Dimension(Math.max(prefSize.width, minSize.width), Math.max(prefSize.height, minSize.height));
	}
}
