/*
 * Rectangular frame drawn 2 px outside a given rectangle, with rounded corners unless it is short.
 */
package talvatra;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class FrameDecoration implements Decoration {
    private final Rectangle bounds;

    public FrameDecoration(Rectangle rect) {
        // Copies the rectangle and grows it by 2 on each side, so (10, 10, 20, 8) becomes (8, 8,
        // 24, 12).
        bounds = new Rectangle(rect);
        bounds.x -= 2;
        bounds.y -= 2;
        bounds.width += 4;
        bounds.height += 4;
    }

    public final Rectangle getBounds() {
        return bounds;
    }

    public final void paint(Graphics2D g) {
        // The outline is inset 1 px inside the bounds. Heights under 6 (a source height under 2)
        // get square corners, and taller ones get a 6 px arc.
        if (bounds.height < 6) {
            g.drawRect(bounds.x + 1, bounds.y + 1, bounds.width - 3, bounds.height - 3);
        } else {
            g.drawRoundRect(bounds.x + 1, bounds.y + 1, bounds.width - 3, bounds.height - 3, 6, 6);
        }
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

        FrameDecoration that = (FrameDecoration)other;
        return CompareUtils.equalsNullSafe(bounds, that.bounds);
    }
}
