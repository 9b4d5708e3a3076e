package talvatra;

import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Paints line elements.
 */
public interface TextPainter {

    /**
     * Paints the foreground (text) of the current line position.
     *
     * @param segment      the characters of the segment to paint.
     * @param startOffset  the starting offset within this line.
     * @param length       the number of characters to paint.
     * @param offset       the document offset this segment is at.
     * @param g            the Graphics context.
     * @param x            the X position of the segment.
     * @param y            the Y position of the segment.
     * @param lineHeight   the total height of the line.
     * @param fontMetrics  the current font metrics.
     */
    void paintText(char[] segment, int startOffset, int length,
                   int offset, Graphics g, int x, int y,
                   int lineHeight, FontMetrics fontMetrics);

    /**
     * Paints the background of the current line position.
     *
     * @param lineNo     the line number being painted.
     * @param g          the Graphics context.
     * @param x          the X position of the box.
     * @param y          the Y position of the box.
     * @param width      the width of the box.
     * @param lineHeight the line height of the line.
     */
    void paintBackground(int lineNo, Graphics g, int x, int y,
                         int width, int lineHeight);

    /**
     * Paints a background highlight.
     *
     * @param g           the Graphics context.
     * @param x           the X position of the highlight.
     * @param y           the Y position of the highlight.
     * @param width       the width of the highlight.
     * @param lineHeight  the line height of the line.
     * @param startOffset start offset of the highlight.
     * @param endOffset   end offset of the highlight.
     * @param lineNo      the number of the line.
     * @param fontMetrics the current font metrics.
     */
    void paintHighlight(final Graphics g, final int x, final int y, final int width, final int lineHeight,
                        final int startOffset, final int endOffset, final int lineNo, final FontMetrics fontMetrics);
}
