/*
 * View options for a text component (tab size, whitespace display, line numbers), saved under
 * three keys. The static helpers build a type registry with a factory for this class. That
 * registry is used to copy settings and to wrap them in a ProfileSelection for editing.
 */
package talvatra;

public final class TextComponentViewSettings
	implements Persistable
{
	/**
	 * Returns a copy of defaults made by SettingsCopier, never the object itself. Null input or a
	 * null copy raises an exception.
	 */
	public static TextComponentViewSettings getSettings(TextComponentViewSettings defaults)
	{
		if (defaults == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		TextComponentViewSettings result = (TextComponentViewSettings)SettingsCopier.copy(defaults, new RegistryContext(createSettingsDescriptor()));

		if (result == null)
			throw new IllegalStateException("@NotNull method must not return null");

		return result;
	}

	public static ProfileSelection createModel(TextComponentViewSettings settings)
	{
		return new ProfileSelection(settings, createSettingsDescriptor());
	}

	/**
	 * Creates a new registry each call that maps the type name to this class and its factory, so
	 * the copier and the model can create instances.
	 */
	public static DefaultTypeRegistry createSettingsDescriptor()
	{
		DefaultTypeRegistry descriptor = new DefaultTypeRegistry();
		descriptor.registerWithClass("TextComponentViewSettings", TextComponentViewSettings.class, new TextComponentViewSettingsFactory());
		return descriptor;
	}

	/**
	 * Starts at 4 and is kept within 1..16 by setTabSize, the same range as TabSizeSlider.
	 */
	private int tabSize = 4;
	private boolean showWhitespaces;
	private boolean showLineNumbers;

	public int getTabSize()
	{
		return tabSize;
	}

	public void setTabSize(int tabSize)
	{
		this.tabSize = Ranges.clamp(1, tabSize, 16);
	}

	public boolean isShowWhitespaces()
	{
		return showWhitespaces;
	}

	public void setShowWhitespaces(boolean showWhitespaces)
	{
		this.showWhitespaces = showWhitespaces;
	}

	public boolean isShowLineNumbers()
	{
		return showLineNumbers;
	}

	public void setShowLineNumbers(boolean showLineNumbers)
	{
		this.showLineNumbers = showLineNumbers;
	}

	public void writeTo(StateWriter writer)
	{
		writer.putInt("tabSize", tabSize);
		writer.putBoolean("showWhitespaces", showWhitespaces);
		writer.putBoolean("showLineNumbers", showLineNumbers);
	}

	/**
	 * Current values are the fallbacks, so missing keys leave fields unchanged. The tab size goes
	 * through setTabSize and is clamped; the booleans are assigned directly.
	 */
	public void readFrom(StateReader reader) throws KeywordFormatException
	{
		setTabSize(reader.getInt("tabSize", tabSize));
		showWhitespaces = reader.getBoolean("showWhitespaces", showWhitespaces);
		showLineNumbers = reader.getBoolean("showLineNumbers", showLineNumbers);
	}
}
