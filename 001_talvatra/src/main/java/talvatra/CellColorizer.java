package talvatra;

import java.awt.Color;

/**
 * Colours only whole cells through colorOf. Foreground, background and decoration are never
 * supplied.
 */
public final class CellColorizer implements SyntaxStyleSet, SyntaxModel {
  private ColorProvider colorizer;

  public SyntaxModel asCellColorizer() {
    return this;
  }

  public SyntaxSpan foregroundFor(LineElement element, boolean isfirst) {
    return null;
  }

  public SyntaxSpan backgroundFor(LineElement element, boolean isfirst) {
    return null;
  }

  public SyntaxSpan colorOf(LineElement element) {
    LineData data = (LineData) element.getData();
    // Without a provider, or when it gives no colour, the cell gets no span.
    final Color color = colorizer != null ? colorizer.colorFor(data) : null;
    return color != null ? SyntaxSpan.of(color) : null;
  }

  public TextPainter decorationFor(LineElement currentElement, SyntaxSpan currentColor, SyntaxSpan incomingColor) {
    return null;
  }

  /**
   * refresh runs on every assignment, including re-setting the same provider.
   */
  public void setColorizer(ColorProvider colorizer) {
    Preconditions.checkNotNull(colorizer);
    this.colorizer = colorizer;
    colorizer.refresh();
  }
}
