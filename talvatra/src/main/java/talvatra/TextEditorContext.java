package talvatra;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The style of the text editors of a compare view: the editor font, the colours of the colour
 * scheme and line numbers in the gutter. The text gets no background of its own, so the colours of
 * the changed blocks show behind it.
 */
public final class TextEditorContext implements TextStyle {
    private final FontSettings font;
    private final ColorScheme colorScheme;

    public TextEditorContext(CompareEditorSettings settings, FontSettings font, ColorScheme colorScheme) {
        Preconditions.checkNotNull(settings);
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
        return null;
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
        return 8;
    }

    public GutterRenderer getRenderer() {
        return new LineNumberGutter();
    }
}
