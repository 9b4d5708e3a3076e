/*
 * Swing border that draws a one-pixel outline in the look-and-feel's controlShadow colour, or grey
 * if that is unset, plus a two-pixel fading drop shadow on the right and bottom that exactly fills
 * insets of 1, 1, 3 and 3.
 */
package talvatra;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

final class CleanBorder extends AbstractBorder {
	private static final Insets insets = new Insets(1, 1, 3, 3);

	@Override
	public Insets getBorderInsets(final Component c) {
		return insets;
	}

	@Override
	public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int w, final int h) {
		Color shadow = UIManager.getColor("controlShadow");
		if (shadow == null) {
			shadow = Color.GRAY;
		}
		// The alpha arguments work out to 170 and 70, giving two progressively fainter shadow
		// bands.
		final Color shadow85 = ColorUtils.withAlpha(shadow, 85 * 2);
		final Color shadow35 = ColorUtils.withAlpha(shadow, 35 * 2);

		g.translate(x, y);

		try {
			// For a 100×50 border, bw is 97 and bh is 47: the outline's right edge sits at column
			// 97 and the shadow bands at 98 and 99, filling the three-pixel right inset; rows 47
			// to 49 do the same at the bottom.
			final int bh = h - 3;
			final int bw = w - 3;

			// (1, 1, 3, 3)
			// top
			g.setColor(shadow);
			g.fillRect(0, 0, bw, 1);
			// left
			g.fillRect(0, 0, 1, bh);
			// right
			g.fillRect(bw, 1, 1, bh);
			// bottom
			g.fillRect(1, bh, bw, 1);

			// top-right
			g.setColor(shadow85);
			g.fillRect(bw, 0, 1, 1);
			// bottom-left
			g.fillRect(0, bh, 1, 1);
			// right
			g.fillRect(bw + 1, 1, 1, bh);
			// bottom
			g.fillRect(1, bh + 1, bw, 1);

			// top-right
			g.setColor(shadow35);
			g.fillRect(bw + 1, 0, 1, 1);
			// bottom-left
			g.fillRect(0, bh + 1, 1, 1);
			// bottom-right
			g.fillRect(bw + 1, bh + 1, 1, 1);
			// right
			g.fillRect(bw + 2, 1, 1, bh + 1);
			// bottom
			g.fillRect(1, bh + 2, bw + 1, 1);
		} finally {
			// Undoing the translation in finally returns the shared Graphics to its original
			// origin even if painting throws.
			g.translate(-x, -y);
		}
	}
}
