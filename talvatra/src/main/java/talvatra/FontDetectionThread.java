/*
 * Worker that classifies fonts from an array it shares with other workers and records each font's
 * family as fixed or non-fixed.
 */
package talvatra;

import java.awt.Font;
import java.util.Set;

final class FontDetectionThread extends Thread
{
	private final Font[] fonts;
	private final Set fixedFamilies;
	private final Set nonFixedFamilies;

	public FontDetectionThread(Font[] fonts, Set fixedFamilies, Set nonFixedFamilies, int attempt)
	{
		super("Fixed font detection " + attempt);

		this.fonts = fonts;
		this.fixedFamilies = fixedFamilies;
		this.nonFixedFamilies = nonFixedFamilies;
	}

	@Override
	public void run()
	{
		// Reading a slot and setting it to null happen under the array lock, so when several
		// workers share the array each font is tested by only one of them. Fonts already claimed
		// are skipped.
		for (int i = 0; i < fonts.length; i++)
		{
			Font font;

			synchronized (fonts)
			{
				font = fonts[i];
				fonts[i] = null;
			}

			if (font != null)
			{
				Boolean fixedWidthFont = FixedFonts.isFixedWidthFont(font);

				// Undecided fonts go into neither set. One family can end up in both sets when its
				// fonts test differently.
				if (fixedWidthFont != null)
				{
					Set set = fixedWidthFont.booleanValue() ? fixedFamilies : nonFixedFamilies;

					synchronized (set)
					{
						set.add(font.getFamily());
					}
				}
			}
		}
	}
}
