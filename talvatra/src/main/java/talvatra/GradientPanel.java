/*
 * Non-opaque panel that paints nothing of its own until gradient is switched on. It then fills its
 * whole area with a horizontal fade, from its background colour at the left edge to fully
 * transparent at the right.
 */
package talvatra;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JPanel;

final class GradientPanel extends JPanel {
	private boolean gradient;

	GradientPanel(final Color background) {
		setBackground(background);

		// Because the panel is non-opaque, super.paintComponent skips filling the background, so
		// with gradient off whatever lies behind it shows through.
		setOpaque(false);
		setFocusable(false);
	}

	@Override
	public void paintComponent(final Graphics g) {
		super.paintComponent(g);

		if (gradient) {
			final Color color = getBackground();
			final Color transparent = ColorUtils.withAlpha(color, 0);

			final int w = getWidth();
			final int h = getHeight();

			final Graphics2D g2d = (Graphics2D)g;
			final Paint oldPaint = g2d.getPaint();
			try {
				g2d.setPaint(new GradientPaint(0, 0, color, w, 0, transparent));
				g2d.fillRect(0, 0, w, h);
			} finally {
				g2d.setPaint(oldPaint);
			}
		}
	}

	@Override
	public void updateUI() {
		// Restoring the colour after super.updateUI keeps the constructor's background through
		// look-and-feel changes.
		final Color oldBackground = getBackground();
		super.updateUI();
		setBackground(oldBackground);
	}

	public void setGradient(final boolean gradient) {
		// Returning early on an unchanged value avoids a needless repaint.
		if (gradient == this.gradient) {
			return;
		}

		this.gradient = gradient;
		repaint();
	}
}
