/*
 * Plugs a replaceable Colorizer into the syntax-styling interfaces and acts as its own syntax
 * model, so each line's annotated data decides a single paint colour for its cell.
 */
package talvatra;

import java.awt.Color;

/**
 * Colours only whole cells through getPaint. Foreground, background and decoration are never
 * supplied.
 */
public final class CellColorizer implements SyntaxStyleSet, SyntaxModel {
  private Colorizer colorizer;

  public SyntaxModel getSyntaxModel() {
    return this;
  }

  public SyntaxSpan getLeftPaint(LineElement element, boolean isfirst) {
    return null;
  }

  public SyntaxSpan getRightPaint(LineElement element, boolean isfirst) {
    return null;
  }

  public SyntaxSpan getPaint(LineElement element) {
    // The element's data must be an AnnotatedLine or the cast fails. While no colorizer is set, or
    // when it gives no colour for the line, null is returned and the cell gets no paint.
    AnnotatedLine data = (AnnotatedLine) element.getData();
    final Color color = colorizer != null ? colorizer.colorOf(data) : null;
    return color != null ? SyntaxSpan.of(color) : null;
  }

  public TextPainter createPainter(LineElement currentElement, SyntaxSpan currentColor, SyntaxSpan incomingColor) {
    return null;
  }

  public void setColorizer(Colorizer colorizer) {
    // A null colorizer is rejected, so after the first call getPaint no longer takes the
    // no-colorizer path.
    Preconditions.checkNotNull(colorizer);
    this.colorizer = colorizer;
    colorizer.refresh();
  }
}
