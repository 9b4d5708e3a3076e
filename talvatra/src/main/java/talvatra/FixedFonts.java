/*
 * Decides whether fonts are monospaced by measuring character widths and comparing glyphs. It also
 * builds a cached, sorted pair of lists that splits every installed font family into fixed and
 * non-fixed. Detection runs on FontDetectionThread workers that claim fonts from a shared array. A
 * worker that hangs on one font is replaced after ten seconds, and the next worker goes on with
 * the fonts left over.
 */
package talvatra;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.font.GlyphVector;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FixedFonts
{
	private static final Logger2 LOG = LoggerFactory2.getLogger("sc.fixedFonts");

	/**
	 * Lower-case font names matched against font.getFontName().toLowerCase(); these fonts are
	 * never measured.
	 */
	private static final Set KNOWN_CRASH_FONTS = Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[]{"dymsmall", "technicality", "technicality1"})));

	/**
	 * An unknown family name gives a Font of some other family, so the name check rejects it. A
	 * null (undecided) result from isFixedWidthFont also counts as not fixed.
	 */
	public static boolean isFixedWidthFamily(String family)
	{
		// Construct a font for the family, verify that its family is the one
		// queried and check the font itself for a fixed width.

		Font font = new Font(family, Font.PLAIN, 11);
	    return family.equalsIgnoreCase(font.getFamily()) && Boolean.TRUE.equals(isFixedWidthFont(font));
	}

	/**
	 * Returns one of three results: TRUE for fixed width, FALSE for proportional, and null when
	 * the font is skipped, cannot show the test characters, or throws during measuring. Callers
	 * must handle null.
	 */
	public static Boolean isFixedWidthFont(Font font)
	{
		if (font == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (LOG.isDebugEnabled())
			LOG.debug("Testing whether font \"" + font.getFontName() + "\" is fixed");

		// Measuring always happens at size 10, whatever size the caller's font has.
		font = font.deriveFont(10F);

		if (KNOWN_CRASH_FONTS.contains(font.getFontName().toLowerCase()))
		{
			LOG.warn(" font known to crash the VM has been skipped: " + font.getFontName());
			return null;
		}

		if (!font.canDisplay('M') || !font.canDisplay('.') || !font.canDisplay(' ') || !font.canDisplay('A') || !font.canDisplay('a'))
		{
			if (LOG.isDebugEnabled())
				LOG.debug(" can't display certain characters");

			return null;
		}

		// A 1x1 image only supplies a Graphics2D for font metrics; it is disposed in the finally
		// block on every path.
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = GraphicsEnvironment.getLocalGraphicsEnvironment().createGraphics(image);

		try
		{
			FontMetrics metrics = graphics.getFontMetrics(font);

		    // Each of the four strings has 16 characters. In a monospaced font all four widths are
		    // equal, while in a proportional font the mix of narrow punctuation and wide capitals
		    // usually makes them differ.
		    int l1 = metrics.stringWidth(" !\"#$%&'()*+,-./");
		    int l2 = metrics.stringWidth("0123456789:;<=>?");
		    int l3 = metrics.stringWidth("@ABCDEFGHIJKLMNO");
		    int l4 = metrics.stringWidth("pqrstuvwxyz{|}~_");

		    if (l1 != l2 || l1 != l3 || l1 != l4)
		    {
				if (LOG.isDebugEnabled())
					LOG.debug(" not fixed: different character widths");

				return Boolean.FALSE;
		    }

		    // A font whose 'A' or 'a' glyph equals the space glyph is not treated as fixed.

			GlyphVector vs = font.createGlyphVector(graphics.getFontRenderContext(), " ");
			GlyphVector vA = font.createGlyphVector(graphics.getFontRenderContext(), "A");
			GlyphVector va = font.createGlyphVector(graphics.getFontRenderContext(), "a");

			if (vs == null || vA == null || va == null || CompareUtils.equalsNullSafe(vs, vA) || CompareUtils.equalsNullSafe(vs, va))
			{
				if (LOG.isDebugEnabled())
					LOG.debug(" not fixed: no different glyphs");

				return Boolean.FALSE;
			}

		    if (LOG.isDebugEnabled())
				LOG.debug(" seems to be fixed");

	    	return Boolean.TRUE;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			LOG.error("error verifying font " + font.getFontName(), e);
			return null;
		}
		finally
		{
			graphics.dispose();
		}
	}

	/**
	 * Filled once by getFixedFonts. Index 0 holds the sorted fixed-width family names and index 1
	 * the sorted non-fixed ones.
	 */
	public static List[] fixedFonts;

	public static synchronized List[] getFixedFonts()
	{
		if (fixedFonts == null)
			fixedFonts = detectFixedFonts();

		return fixedFonts;
	}

	/**
	 * Each worker sets an array slot to null as it claims that font. So after a worker has been
	 * joined for up to ten seconds, a remaining non-null slot means that worker has not finished,
	 * and a new worker is started on the same array and sets. The loop ends only when every slot
	 * is null.
	 */
	private static List[] detectFixedFonts()
	{
		Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();

		Set fixedFontFamilies = new HashSet();
		Set nonFixedFontFamilies = new HashSet();

		for (int attempt = 1;; attempt++)
		{
			Thread detectThread = new FontDetectionThread(fonts, fixedFontFamilies, nonFixedFontFamilies, attempt);

			// As a daemon, a worker stuck on a font does not keep the JVM alive; it may keep
			// running beside its replacement.
			detectThread.setDaemon(true);
			detectThread.start();

			try
			{
				detectThread.join(10000);
			}
			catch (InterruptedException e)
			{
				// Ignore it
			}

			Font firstNotNull = null;

			synchronized (fonts)
			{
				for (int i = 0; i < fonts.length; i++)
				{
					if (fonts[i] != null)
					{
						firstNotNull = fonts[i];
						break;
					}
				}
			}

			if (firstNotNull == null)
			{
				List fixed;
				List nonFixed;

				// Copying under the set lock keeps a worker that is still running from changing
				// the sets during the copy.
				synchronized (fixedFontFamilies)
				{
					fixed = new ArrayList(fixedFontFamilies);
					nonFixed = new ArrayList(nonFixedFontFamilies);
				}

				Collections.sort(fixed);
				Collections.sort(nonFixed);

				return new List[]{fixed, nonFixed};
			}

			LOG.debug(detectThread.getName() + " timed out - starting a new one with '" + firstNotNull.getFamily() + "'");
		}
	}
}
