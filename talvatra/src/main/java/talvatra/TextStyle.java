package talvatra;

import java.awt.Color;

/**
 * Read-only view of an editor's look: font, colors for text, background, selection, line numbers
 * and highlight, tab width, and the gutter renderer.
 */
public interface TextStyle {
    public FontSettings getFont();

    public Color getTextColor();

    public Color getBackgroundColor();

    public Color getSelectionColor();

    public Color getLineNumberColor();

    public Color getHighlightColor();

    public int getTabWidth();

    public GutterRenderer getRenderer();
}
