/*
 * Shape with fixed bounds that can paint itself onto a Graphics2D.
 */
package talvatra;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface Decoration {
    Rectangle getBounds();

    void paint(Graphics2D g);
}
