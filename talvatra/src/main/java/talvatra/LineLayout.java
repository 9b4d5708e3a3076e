/*
 * Converts between pixel y and line index, assuming every line has the height of the editor font.
 * The metrics and line tree are captured at construction, so a font change needs a new instance.
 * The viewTop and viewBottom methods search from a position for the nearest text region.
 */
package talvatra;

import java.awt.FontMetrics;

public final class LineLayout {
    private final LineTree lines;
    private final FontMetrics metrics;
    private final TextLineView context;

    public LineLayout(TextEditor textArea, TextLineView context) {
        this.context = context;
        lines = textArea.getEditorDocument().getLineTree();
        metrics = textArea.getFontMetrics(textArea.getFont());
    }

    public LineElement lineAt(int y) {
        return lines.getLine(y / metrics.getHeight());
    }

    public int lineTop(int idx) {
        return idx * metrics.getHeight();
    }

    public int topOf(LineElement elem) {
        return lineTop(lines.indexOf(elem));
    }

    public int lineBottom(int idx) {
        return ((idx + 1) * metrics.getHeight()) - 1;
    }

    public int bottomOf(LineElement elem) {
        return lineBottom(lines.indexOf(elem));
    }

    /**
     * This returns the first pixel row of the region's start line, and bottomOf(TextRegion) below
     * returns the last row of its end line.
     */
    public int topOf(TextRegion span) {
        return spanBottom(span);
    }

    public int bottomOf(TextRegion span) {
        return spanTop(span);
    }

    public int spanTop(TextRegion span) {
        return bottomOf(span.getEndLine());
    }

    public int spanBottom(TextRegion span) {
        return topOf(span.getStartLine());
    }

    /**
     * Uses the span at head's offset if there is one. Otherwise walks forward with the navigator
     * until a position inside a span is found; when none remains, the y just below the last line.
     */
    public int viewTop(Position2 head, LineTree model) {
        TextRegion span = SpanLocator.findSpan(head.getOffset(), model);
        if (span != null) return spanBottom(span);
        Position2 current = head;
        while (true) {
            // The navigator always comes from head, and each step moves on from the previous
            // result.
            current = head.getNavigator().next(current);
            // The line count times the height is the first y below the last line.
            if (current == null) return lineTop(lines.getLineCount());
            span = SpanLocator.findSpan(current.getOffset(), model);
            if (span != null) return spanBottom(span);
        }
    }

    public int viewBottom(Position2 head, LineTree model) {
        TextRegion span = SpanLocator.findSpan(head.getOffset(), model);
        if (span != null) return spanTop(span);
        Position2 current = head;
        while (true) {
            current = head.getNavigator().previous(current);
            // When nothing is found walking backward, the result is the forward search from head.
            if (current == null) return viewTop(head, model);
            span = SpanLocator.findSpan(current.getOffset(), model);
            if (span != null) return spanTop(span);
        }
    }
}
