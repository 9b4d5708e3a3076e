package talvatra;

/**
 * Gives every element the same default style and no highlight painter; one shared instance.
 */
public final class EmptyStyleSource implements SyntaxStyleSet, SyntaxModel {
  public static final SyntaxStyleSet instance = new EmptyStyleSource();

  private final SyntaxSpan defaultStyle;

  private EmptyStyleSource() {
    this.defaultStyle = SyntaxSpan.create();
  }

  public SyntaxModel asStyleSource() {
    return this;
  }

  public SyntaxSpan getStyle(LineElement segment, boolean selected) {
    return defaultStyle;
  }

  public SyntaxSpan getStyleFor(LineElement holder, boolean styleAtEnd) {
    return defaultStyle;
  }

  public SyntaxSpan getDefaultStyle(LineElement segment) {
    return defaultStyle;
  }

  /**
   * Always null: this source provides no highlight painter.
   */
  public TextPainter getHighlight(LineElement segment, SyntaxSpan style, SyntaxSpan selectionStyle) {
    return null;
  }
}
