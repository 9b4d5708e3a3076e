/*
 * Underline decoration: a short horizontal line at a point, with bounds at least 10 px wide.
 */
package talvatra;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class UnderlineDecoration implements Decoration {
    private final Rectangle bounds;

    public UnderlineDecoration(int x, int y, int pad) {
        // Bounds start 1 px up and to the left, are 3 px tall and max(pad + 2, 10) wide, so pad 20
        // gives width 22 and pad 3 gives 10.
        bounds = new Rectangle(x - 1, y - 1, Math.max(pad + 2, 10), 3);
    }

    public final Rectangle getBounds() {
        return bounds;
    }

    public final void paint(Graphics2D g) {
        // Draws one line on row y from x to x + width - 3, for example from x to x + 19 for pad
        // 20.
        g.drawLine(bounds.x + 1, bounds.y + 1, bounds.x + bounds.width - 2, bounds.y + 1);
    }

    @Override
    public int hashCode() {
        return bounds.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Equal only to an object of the same class with equal bounds.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        UnderlineDecoration that = (UnderlineDecoration)other;
        return CompareUtils.equalsNullSafe(bounds, that.bounds);
    }
}
