/*
 * Fills rectangles with one settable color, both behind whole lines and behind runs of text. A
 * null color turns every method into a no-op. The highlight method never draws, whatever the color
 * is.
 */
package talvatra;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import org.jetbrains.annotations.Nullable;

/**
 * Paints line backgrounds with a fixed color.
 */
public final class ColorBackgroundPainter implements TextPainter {
    /**
     * When null, paintText and paintBackground return without touching the Graphics.
     */
    @Nullable
    private Color color;

    public ColorBackgroundPainter() {
    }

    public void paintText(char[] segment, int startOffset, int length, int offset, Graphics g, int x, int y, int lineHeight, FontMetrics fontMetrics) {
        if (color == null) {
            return;
        }

        // The fill is exactly as wide as these characters: for example, five characters at 7
        // pixels each make a 35-pixel fill starting at x.
        int width = fontMetrics.charsWidth(segment, startOffset, length);
        g.setColor(color);
        g.fillRect(x, y, width, lineHeight);
    }

    public void paintBackground(int lineNo, Graphics g, int x, int y, int width, int lineHeight) {
        if (color == null) {
            return;
        }

        g.setColor(color);
        g.fillRect(x, y, width, lineHeight);
    }

    public void paintHighlight(Graphics g, int x, int y, int width, int height, int startOffset, int endOffset, int lineNo, FontMetrics fontMetrics) {
    }

    public void setColor(@Nullable Color color) {
        this.color = color;
    }
}
