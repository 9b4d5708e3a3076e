/*
 * Splits painting between one fixed primary painter and an optional extra painter that callers can
 * swap between paint calls. For text and backgrounds, the extra painter is called first and the
 * primary second, so the primary's drawing lands over the extra's. Highlights go only to the extra
 * painter, so with no extra painter set they are not drawn at all.
 */
package talvatra;

import java.awt.FontMetrics;
import java.awt.Graphics;

import org.jetbrains.annotations.Nullable;

/**
 * Chains all attached text painters.
 */
final class ChainedPainter implements TextPainter {
    /**
     * Runs on every text and background call, always after the extra painter.
     */
    private final TextPainter painter;

    @Nullable
    private TextPainter extraPainter;

    public ChainedPainter(TextPainter primaryPainter) {
        painter = primaryPainter;
    }

    // reimplemented

    public void paintText(char[] segment, int startOffset, int length, int offset, Graphics g, int x, int y, int h,
                          FontMetrics fontMetrics) {
        // A null extra painter leaves only the primary drawing here.
        if (extraPainter != null) {
            extraPainter.paintText(segment, startOffset, length, offset, g, x, y, h, fontMetrics);
        }

        painter.paintText(segment, startOffset, length, offset, g, x, y, h, fontMetrics);
    }

    public void paintBackground(int lineY, Graphics g, int x, int y, int width, int lineHeight) {
        if (extraPainter != null) {
            extraPainter.paintBackground(lineY, g, x, y, width, lineHeight);
        }

        painter.paintBackground(lineY, g, x, y, width, lineHeight);
    }

    public void paintHighlight(Graphics g, int x, int y, int width, int lineHeight, int startIndex, int endIndex,
                               int baseLine, FontMetrics metrics) {
        if (extraPainter == null) {
            return;
        }

        extraPainter.paintHighlight(g, x, y, width, lineHeight, startIndex, endIndex, baseLine, metrics);
    }

    /**
     * This replaces the previous extra painter rather than adding one, so the chain holds at most
     * one extra painter at a time; passing null switches it off.
     */
    public void setExtraPainter(@Nullable TextPainter extraPainter) {
        this.extraPainter = extraPainter;
    }


}
