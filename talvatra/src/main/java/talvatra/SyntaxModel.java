package talvatra;

/**
 * The colours of each line: the span at its start and at its end (true when the line is the first
 * or last of its block), its own colour, and the painter drawn over it.
 */
public interface SyntaxModel {
    SyntaxSpan getLeftPaint(LineElement element, boolean forced);

    SyntaxSpan getRightPaint(LineElement element, boolean forced);

    SyntaxSpan getPaint(LineElement element);

    TextPainter createPainter(LineElement element, SyntaxSpan left, SyntaxSpan right);
}
