/*
 * Holds the five colors of a ColorScheme and saves or loads them as persisted state. A field left
 * null stands for "use the default". Each getter swaps in a fixed HighlightPainter or AWT color
 * the first time it is read and keeps it. writeTo and readFrom use the same five keys.
 */
package talvatra;

import java.awt.Color;

public class ColorSettings2
	implements ColorScheme, Persistable
{
	private Color foregroundText;
	private Color foregroundWhitespace;
	private Color backgroundEditable;
	private Color backgroundReadOnly;
	private Color backgroundGutter;

	/**
	 * Lazy default: once any getter has run, its field is no longer null, so a later writeTo
	 * stores the default color rather than null.
	 */
	public Color getForegroundText()
	{
		if (foregroundText == null)
			foregroundText = Color.BLACK;

		return foregroundText;
	}

	public Color getForegroundWhitespace()
	{
		if (foregroundWhitespace == null)
			foregroundWhitespace = HighlightPainter.BORDER_COLOR;

		return foregroundWhitespace;
	}

	public Color getBackgroundEditable()
	{
		if (backgroundEditable == null)
			backgroundEditable = HighlightPainter.WHITE;

		return backgroundEditable;
	}

	public Color getBackgroundReadOnly()
	{
		if (backgroundReadOnly == null)
			backgroundReadOnly = HighlightPainter.GUTTER_BACKGROUND;

		return backgroundReadOnly;
	}

	public Color getBackgroundGutter()
	{
		if (backgroundGutter == null)
			backgroundGutter = HighlightPainter.CURRENT_LINE;

		return backgroundGutter;
	}

	/**
	 * Passing null here resets the color, so the next getter call falls back to its default again.
	 */
	public void setForegroundText(Color foregroundText)
	{
		this.foregroundText = foregroundText;
	}

	public void setForegroundWhitespace(Color foregroundWhitespace)
	{
		this.foregroundWhitespace = foregroundWhitespace;
	}

	public void setBackgroundEditable(Color backgroundEditable)
	{
		this.backgroundEditable = backgroundEditable;
	}

	public void setBackgroundReadOnly(Color backgroundReadOnly)
	{
		this.backgroundReadOnly = backgroundReadOnly;
	}

	public void setBackgroundGutter(Color backgroundGutter)
	{
		this.backgroundGutter = backgroundGutter;
	}

	/**
	 * Writes the fields themselves, not the getter results, so a color that has never been set or
	 * read goes out as null.
	 */
	public void writeTo(StateWriter writer)
	{
		StateHelper.writeColor(writer, "foregroundText", foregroundText);
		StateHelper.writeColor(writer, "foregroundWhitespace", foregroundWhitespace);
		StateHelper.writeColor(writer, "backgroundEditable", backgroundEditable);
		StateHelper.writeColor(writer, "backgroundReadOnly", backgroundReadOnly);
		StateHelper.writeColor(writer, "backgroundGutter", backgroundGutter);
	}

	/**
	 * Uses null as the fallback for every key, so a key missing from the state clears that color
	 * and its getter supplies the default again. A stored value replaces the current one whatever
	 * it was before.
	 */
	public void readFrom(StateReader reader) throws KeywordFormatException
	{
		foregroundText = StateHelper.readColor(reader, "foregroundText", (Color)null);
		foregroundWhitespace = StateHelper.readColor(reader, "foregroundWhitespace", (Color)null);
		backgroundEditable = StateHelper.readColor(reader, "backgroundEditable", (Color)null);
		backgroundReadOnly = StateHelper.readColor(reader, "backgroundReadOnly", (Color)null);
		backgroundGutter = StateHelper.readColor(reader, "backgroundGutter", (Color)null);
	}
}
