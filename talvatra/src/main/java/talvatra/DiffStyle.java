package talvatra;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The style of the editor of a file editor window: the editor font, the colours of the colour
 * scheme, the tab width of the view settings, and line numbers in the gutter when the settings
 * show them.
 */
public final class DiffStyle implements TextStyle {
    private final TextComponentViewSettings settings;
    private final FontSettings font;
    private final ColorScheme colorScheme;

    public DiffStyle(TextComponentViewSettings settings, FontSettings font, ColorScheme colorScheme) {
        this.settings = Preconditions.checkNotNull(settings);
        this.font = Preconditions.checkNotNull(font);
        this.colorScheme = Preconditions.checkNotNull(colorScheme);
    }

    public FontSettings getFont() {
        return font;
    }

    public Color getTextColor() {
        return colorScheme.getForegroundText();
    }

    public Color getBackgroundColor() {
        return colorScheme.getBackgroundEditable();
    }

    public Color getSelectionColor() {
        return UIManager.getColor("TextArea.selectionBackground");
    }

    public Color getLineNumberColor() {
        return colorScheme.getForegroundWhitespace();
    }

    public Color getHighlightColor() {
        return colorScheme.getBackgroundGutter();
    }

    public int getTabWidth() {
        return settings.getTabSize();
    }

    public GutterRenderer getRenderer() {
        return settings.isShowLineNumbers() ? (GutterRenderer)new LineNumberGutter() : NullGutterRenderer.INSTANCE;
    }
}
