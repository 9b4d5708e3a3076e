/*
 * Root pane that refuses bounds smaller than its minimum size. When asked for a smaller width or
 * height, it grows the owning window by the shortfall and lays itself out at the minimum instead.
 */
package talvatra;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JRootPane;

final class MinSizeRootPane extends JRootPane {
	private static final Logger2 log = LoggerFactory2.getLogger("q.rootPane");

	private final Window window;

	public MinSizeRootPane(final Window window) {
		this.window = Preconditions.checkNotNull(window);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		final Dimension oldMinSize = getMinimumSize();
		if (log.isDebugEnabled()) {
			log.debug("target: " + width + "x" + height);
			log.debug("minSize: " + oldMinSize);
		}

		// Resize to the minimum size
		if (width < oldMinSize.width || height < oldMinSize.height) {
			final Dimension oldSize = window.getSize();
			if (log.isDebugEnabled()) {
				log.debug("current: " + oldSize);
			}

			if (width < oldMinSize.width) {
				oldSize.width += oldMinSize.width - width;
				width = oldMinSize.width;
			}
			if (height < oldMinSize.height) {
				oldSize.height += oldMinSize.height - height;
				height = oldMinSize.height;
			}
			if (log.isDebugEnabled()) {
				log.debug("resize to: " + oldSize);
			}
			// The window is resized before super.setBounds, so this pane is laid out at the
			// corrected size.
			window.setSize(oldSize);
		}

		super.setBounds(x, y, width, height);
	}
}
