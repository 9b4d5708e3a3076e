package talvatra;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Iterator;
import java.util.List;

/**
 * Paints the changes inside a line ({@link InnerLineRange}s) behind its characters, in the
 * darker shade of the line's colour. A line of a merge's base document holds the right side of its
 * ranges, a line of the other documents the left side; a painter for one side of a two-sided
 * compare is fixed to that side. One painter is refilled for each line it paints.
 */
public final class ResultsPanel implements TextPainter {
    private final LinePaintSource colors;
    private final Boolean fixedLeft;
    private List ranges;
    private boolean left;
    private Color color;

    public ResultsPanel(DiffCategory category, LinePaintSource colors) {
        this.colors = colors;
        this.fixedLeft = null;
    }

    /**
     * @param left whether the lines painted are those of the left side
     */
    public ResultsPanel(boolean left) {
        this.colors = null;
        this.fixedLeft = Boolean.valueOf(left);
    }

    public void update(DiffLine line, List ranges, SyntaxSpan leftSpan, SyntaxSpan rightSpan) {
        this.ranges = ranges;
        this.left = fixedLeft != null ? fixedLeft.booleanValue() : !(line.getNode() instanceof ParentNode);
        final SyntaxSpan paint = colors != null && line.getNode() != null ? colors.getPaintForStatus(line.getNode().getStatus())
                : leftSpan != null ? leftSpan : rightSpan;
        this.color = paint != null && paint.getMarkerColor() != null ? paint.getMarkerColor() : Color.LIGHT_GRAY;
    }

    public void paintText(char[] segment, int startOffset, int length, int offset, Graphics g, int x, int y, int lineHeight, FontMetrics fontMetrics) {
        int left = x;
        for (int i = 0; i < length; i++) {
            final int width = fontMetrics.charWidth(segment[startOffset + i]);
            if (isChanged(offset + i)) {
                g.setColor(color);
                g.fillRect(left, y, width, lineHeight);
            }
            left += width;
        }
    }

    public void paintBackground(int lineNo, Graphics g, int x, int y, int width, int lineHeight) {
        if (isChanged(lineNo)) {
            g.setColor(color);
            g.fillRect(x, y, width, lineHeight);
        }
    }

    public void paintHighlight(Graphics g, int x, int y, int width, int lineHeight, int startOffset, int endOffset, int lineNo, FontMetrics fontMetrics) {
    }

    /**
     * @return whether the character at the index of the line lies in a change
     */
    boolean isChanged(int index) {
        if (ranges == null) {
            return false;
        }
        for (Iterator i = ranges.iterator(); i.hasNext();) {
            final InnerLineRange range = (InnerLineRange)i.next();
            if (left ? range.leftStart() <= index && index <= range.leftEnd() : range.rightStart() <= index && index <= range.rightEnd()) {
                return true;
            }
        }
        return false;
    }
}
