/*
 * Answers every style query with one shared default SyntaxSpan and serves as its own syntax model,
 * so text gets no highlighting.
 */
package talvatra;

public final class EmptyStyleSource implements SyntaxStyleSet, SyntaxModel {
  public static final SyntaxStyleSet instance = new EmptyStyleSource();

  private final SyntaxSpan defaultStyle;

  private EmptyStyleSource() {
    this.defaultStyle = SyntaxSpan.create();
  }

  public SyntaxModel getSyntaxModel() {
    return this;
  }

  public SyntaxSpan getLeftPaint(LineElement segment, boolean selected) {
    return defaultStyle;
  }

  public SyntaxSpan getRightPaint(LineElement holder, boolean styleAtEnd) {
    return defaultStyle;
  }

  public SyntaxSpan getPaint(LineElement segment) {
    return defaultStyle;
  }

  /**
   * Returns null, so no painter is created for any segment.
   */
  public TextPainter createPainter(LineElement segment, SyntaxSpan style, SyntaxSpan selectionStyle) {
    return null;
  }
}
