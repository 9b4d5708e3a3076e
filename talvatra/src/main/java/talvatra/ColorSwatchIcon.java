/*
 * A 12 by 12 icon that shows a color inside a dark gray border, with a checkerboard behind null or
 * translucent colors.
 */
package talvatra;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.Icon;

/** A rectangular color swatch icon which can be painted onto components. */
final class ColorSwatchIcon implements Icon  {
	private Color color = Color.BLACK;

	public ColorSwatchIcon() {}

	/**
	 * Size matches the 11 by 11 border rectangle plus its one-pixel stroke.
	 */
	public int getIconWidth () { return 12; }
	public int getIconHeight() { return 12; }

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		Graphics2D g2 = (Graphics2D) g;
		Paint oldPaint = g2.getPaint();

		g2.translate( x, y );
		try {
			g2.setColor( Color.DARK_GRAY );
			// Outline covers pixels 0 to 11; the interior runs from 1 to 10.
			g2.drawRect( 0, 0, 11, 11 );

			// checkerboard background for missing or translucent colors
			if (color == null || color.getAlpha() < 0xFF) {
				// Four 5-pixel squares fill exactly the 10-pixel interior: black top-left and
				// bottom-right, white top-right and bottom-left.
				int rowSize = 5;
				g2.setColor( Color.BLACK );
				g2.fillRect( 1          , 1          , rowSize, rowSize );
				g2.fillRect( 1 + rowSize, 1 + rowSize, rowSize, rowSize );
				g2.setColor( Color.WHITE );
				g2.fillRect( 1 + rowSize, 1          , rowSize, rowSize );
				g2.fillRect( 1          , 1 + rowSize, rowSize, rowSize );
			}

			if (color != null) {
				g2.setColor( color );
				// A translucent color is drawn over the checkerboard so the pattern shows through;
				// a null color leaves only the checkerboard.
				g2.fillRect( 1, 1, 10, 10 );
			}
		} finally {
			// Undoes the translation and restores the caller's paint even if drawing throws, since
			// the Graphics is shared with the component.
			g2.translate( -x, -y );
			g2.setPaint( oldPaint );
		}
	}

	/*@Nullable*/
	public Color getColor() {
		return color;
	}

	public void setColor( /*@Nullable*/ Color color ) {
		this.color = color;
	}
}
