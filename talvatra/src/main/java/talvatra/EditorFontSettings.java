/*
 * Editor font choice (family, size, antialiasing) with a platform-dependent default, persisted
 * under three keys.
 */
package talvatra;

public final class EditorFontSettings implements FontSettings, Persistable
{
	private String family;
	private int size;
	private boolean antialiased;

	/**
	 * Picks the first fixed-width family found in order: on Windows Bitstream Vera Sans Mono, then
	 * Lucida Console; on macOS Andale Mono. If none is found, or on other platforms, it uses the
	 * logical "Monospaced" family at size 11 without antialiasing.
	 */
	public EditorFontSettings()
	{
		if (Platform.isWindows())
		{
			if (FixedFonts.isFixedWidthFamily("Bitstream Vera Sans Mono"))
			{
				family = "Bitstream Vera Sans Mono";
				size = 11;
				antialiased = true;
			}
			else if (FixedFonts.isFixedWidthFamily("Lucida Console"))
			{
				family = "Lucida Console";
				size = 11;
				antialiased = true;
			}
		}
		else if (Platform.isMacOs())
		{
			if (FixedFonts.isFixedWidthFamily("Andale Mono"))
			{
				family = "Andale Mono";
				size = 11;
				antialiased = true;
			}
		}

		if (family == null)
		{
			family = "Monospaced";
			size = 11;
			antialiased = false;
		}
	}

	public String getFamily()
	{
		return family;
	}

	public int getSize()
	{
		return size;
	}

	public boolean isAntialiased()
	{
		return antialiased;
	}

	public void setFamily(String family)
	{
		this.family = family;
	}

	/**
	 * The size is bounded by Ranges.clamp with 6 and 40 as its limits. readFrom also goes through
	 * this setter, so a stored size is limited the same way.
	 */
	public void setSize(int size)
	{
		this.size = Ranges.clamp(6, size, 40);
	}

	public void setAntialiased(boolean antialiased)
	{
		this.antialiased = antialiased;
	}

	public void writeTo(StateWriter writer)
	{
		writer.putString("fontFamily", family);
		writer.putInt("fontSize", size);
		writer.putBoolean("antialiasing", antialiased);
	}

	/**
	 * The current values serve as fallbacks, so a key missing from the state keeps the
	 * constructor's platform default.
	 */
	public void readFrom(StateReader reader) throws KeywordFormatException
	{
		setFamily(reader.getString("fontFamily", family));
		setSize(reader.getInt("fontSize", size));
		setAntialiased(reader.getBoolean("antialiasing", antialiased));
	}
}
