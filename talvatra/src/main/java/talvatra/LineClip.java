/*
 * Immutable values shared by the line painters: the clip's horizontal extent, the font metrics,
 * and the gutter width read once from the view's decorator.
 */
package talvatra;

import java.awt.FontMetrics;
import java.awt.Rectangle;

public final class LineClip {
    private final int left;
    private final int right;
    private final FontMetrics metrics;
    private final int gutter;

    public LineClip(Rectangle clip, FontMetrics metrics, TextLineView context) {
        left = clip.x;
        // right is x plus width, one column past the clip; HighlightPainter treats it as
        // inclusive.
        right = clip.x + clip.width;
        this.metrics = metrics;
        gutter = context.getDecorator().getGutterWidth();
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public FontMetrics getMetrics() {
        return metrics;
    }

    public int getGutter() {
        return gutter;
    }
}
