/*
 * Icon for tool bar separators, sized from another icon: three times that icon's width wide and as
 * tall as that width. A fixed separator is one full-width line. A stretching separator is a
 * shorter line with arrowheads at both ends, drawn with antialiasing.
 */
package talvatra;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.UIManager;

class SeparatorIcon implements Icon
{
	private final int width;
	private final boolean stretching;

	public SeparatorIcon( Icon icon, boolean stretching )
	{
		width = icon.getIconWidth();
		this.stretching = stretching;
	}

	public void paintIcon( Component c, Graphics g, int x, int y )
	{
		g.setColor( UIManager.getColor( "textInactiveText" ) );

		// The line runs at mid-height. For a 16-pixel source icon the result is 48x16, with the
		// line at y+8.
		final int ym = y + width / 2;

		if ( stretching )
		{
			// The line starts a quarter-width in and is 2.5 widths long. For width 16 it runs from
			// x+4 for 40 pixels, leaving room for the arrowheads.
			ColorUtils.drawLine( g, x + width / 4, ym, width * 5 / 2 );

			final Graphics2D g2 = (Graphics2D) g;
			// The previous antialiasing hint is restored in the finally block, so the Graphics is
			// left as it was found.
			final Object oldHint = g2.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

			try
			{
				// Arrowheads reach a fifth of the width above and below the line. For width 16
				// that is 3 pixels by integer division, with tips at x and x+48 and bases at x+8
				// and x+40.
				final int top = ym - width / 5;
				final int bottom = ym + width / 5;

				final int midLeft = x + width / 2;
				final int midRight = x + 3 * width - width / 2;

				g2.drawPolyline(
						new int[] { midLeft, x, midLeft },
						new int[] { top, ym, bottom },
						3 );

				g2.drawPolyline(
						new int[] { midRight, x + 3 * width, midRight },
						new int[] { top, ym, bottom },
						3 );
			}
			finally
			{
				g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, oldHint );
			}
		}
		else
		{
			ColorUtils.drawLine( g, x, ym, 3 * width );
		}
	}

	public int getIconWidth()
	{
		return 3 * width;
	}

	public int getIconHeight()
	{
		return width;
	}
}
