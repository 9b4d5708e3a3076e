/*
 * Supplies the editor's appearance: the font, colors taken from the color scheme, the tab width
 * and the gutter renderer. Settings are read on every call, so a changed setting takes effect the
 * next time it is read. getRenderer builds a new gutter on each call, passing it the annotation
 * data, the formatter and the current line-number switch.
 */
package talvatra;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

public final class EditorTextStyle implements TextStyle {

  private final TextComponentViewSettings settings;
  private final FontSettings font;
  private final ColorScheme colorScheme;
  private final AnnotationData lineData;
  private final RevisionFormatter formatter;

  public EditorTextStyle(@NotNull TextComponentViewSettings settings, @NotNull FontSettings font, @NotNull ColorScheme colorScheme, @NotNull AnnotationData lineData, @NotNull RevisionFormatter formatter) {
    this.settings = settings;
    this.font = font;
    this.colorScheme = colorScheme;
    this.lineData = lineData;
    this.formatter = formatter;
  }

  public FontSettings getFont() {
    return font;
  }

  public Color getTextColor() {
    return colorScheme.getForegroundText();
  }

  public Color getBackgroundColor() {
    // Returns null when whitespace display is off.
    return settings.isShowWhitespaces()
      ? colorScheme.getForegroundWhitespace()
      : null;
  }

  public Color getSelectionColor() {
    return colorScheme.getBackgroundEditable(); 
  }

  public Color getLineNumberColor() {
    return colorScheme.getBackgroundReadOnly();
  }

  public Color getHighlightColor() {
    return colorScheme.getBackgroundGutter();
  }

  public int getTabWidth() {
    return settings.getTabSize();
  }

  public GutterRenderer getRenderer() {
    return new LineNumberGutter2(lineData, formatter, settings.isShowLineNumbers());
  }
}
