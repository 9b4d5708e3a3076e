/*
 * Supplies a fixed text style: black text, white selection, tab width 8 and no gutter renderer.
 * The font comes from the EditorFontSettings object passed in, and because getFont returns that
 * same object, later changes to it show up in anything drawing with this style.
 */
package talvatra;

import java.awt.Color;

class ColorSchemeProvider implements TextStyle {
	private final EditorFontSettings settings;

	public ColorSchemeProvider(EditorFontSettings settings) {
		this.settings = settings;
	}

	@Override
	public FontSettings getFont() {
		return settings;
	}

	@Override
	public Color getTextColor() {
		return Color.BLACK;
	}

	@Override
	public Color getBackgroundColor() {
		return null;
	}

	@Override
	public Color getSelectionColor() {
		return Color.WHITE;
	}

	@Override
	public Color getLineNumberColor() {
		// Line numbers reuse the selection color, so both are white.
		return getSelectionColor();
	}

	@Override
	public Color getHighlightColor() {
		return HighlightPainter.CURRENT_LINE;
	}

	@Override
	public int getTabWidth() {
		return 8;
	}

	@Override
	public GutterRenderer getRenderer() {
		return NullGutterRenderer.INSTANCE;
	}
}
