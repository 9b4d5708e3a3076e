/*
 * Five colors an editor view paints with: text, whitespace marks, editable and read-only
 * backgrounds, and the gutter.
 */
package talvatra;

import java.awt.Color;

public interface ColorScheme
{
	Color getForegroundText();

	Color getForegroundWhitespace();

	Color getBackgroundEditable();

	Color getBackgroundReadOnly();

	Color getBackgroundGutter();
}
