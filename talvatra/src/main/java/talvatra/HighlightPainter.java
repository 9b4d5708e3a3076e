/*
 * Static painting helpers for one editor line, where y is the text baseline. paintLine fills the
 * gutter background, then the syntax span's fill over the text area, and then lets the gutter
 * renderer paint on top. paintDecorations draws a one-pixel marker line at the top or bottom of
 * the line for start and end spans. Every fill is clipped to LineClip's left and right, and its
 * height comes from the font metrics.
 */
package talvatra;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

public final class HighlightPainter {
    public final static Color CURRENT_LINE = new Color(255, 255, 230);
    public final static Color WHITE = new Color(255, 255, 255);
    public final static Color GUTTER_BACKGROUND = new Color(246, 246, 246);
    public final static Color BORDER_COLOR = new Color(192, 192, 192);

    public static void paintLine(
            TextLineView context, Graphics gfx, LineElement elem, int y,
            SyntaxModel model, Color bg, LineClip clip
    ) {
        GutterRenderer decorator = context.getDecorator();
        int gutterWidth = clip.getGutter();
        // With no gutter, no background is painted.
        if (gutterWidth > 0) {
            paintLineBackground(gfx, y, bg, clip);
        }
        SyntaxSpan span = model.getPaint(elem);
        if (span != null) {
            // Starting at the gutter width keeps the span fill off the gutter.
            fillRange(gfx, clip, y, Math.max(gutterWidth, clip.getLeft()), clip.getRight(), span.getFillColor());
        }
        // The renderer runs last, so its output lies over both fills.
        decorator.paintLine(context, elem, gfx, y, clip);
    }

    public static void paintDecorations(
            Graphics gfx, int y, FontMetrics metrics, SyntaxSpan start, SyntaxSpan end, LineClip clip
    ) {
        paintTopMarker(metrics, gfx, y, start, clip);
        paintBottomMarker(metrics, gfx, y, end, clip);
    }

    public static void paintLineBackground(
            Graphics gfx, int y, Color color, LineClip clip
    ) {
        // The gutter spans columns 0 through width-1; a width of 40 covers 0 to 39.
        fillRange(gfx, clip, y, 0, clip.getGutter() - 1, color);
    }

    private static void fillRange(
            Graphics gfx, LineClip clip, int y, int start, int end, Color color
    ) {
        // Both ends are inclusive. For example, start 0 and end 39 with a clip from 20 to 100 fill
        // 20 to 39, which is 20 pixels wide; when left passes right, nothing is drawn.
        int left = Math.max(start, clip.getLeft());
        int right = Math.min(end, clip.getRight());
        if (left > right) return;
        FontMetrics metrics = clip.getMetrics();
        int height = metrics.getHeight();
        int ascent = metrics.getAscent();
        gfx.setColor(color);
        // The top is the baseline minus the ascent, and the fill covers the full line height,
        // including descent and leading.
        gfx.fillRect(left, y - ascent, right - left + 1, height);
    }

    private static void paintTopMarker(
            FontMetrics metrics, Graphics gfx, int y, SyntaxSpan span, LineClip clip
    ) {
        if (span == null) return;
        int left = clip.getLeft();
        int right = clip.getRight();
        int top = y - metrics.getAscent();
        gfx.setColor(span.getMarkerColor());
        ColorUtils.drawHorizontalLine(gfx, left, top, right - left + 1);
    }

    private static void paintBottomMarker(
            FontMetrics metrics, Graphics gfx, int y, SyntaxSpan span, LineClip clip
    ) {
        if (span == null) return;
        int left = clip.getLeft();
        int right = clip.getRight();
        // The bottom row is the top plus the height minus 1, the last pixel row of the line.
        int bottom = y - metrics.getAscent() + metrics.getHeight() - 1;
        gfx.setColor(span.getMarkerColor());
        ColorUtils.drawHorizontalLine(gfx, left, bottom, right - left + 1);
    }
}
