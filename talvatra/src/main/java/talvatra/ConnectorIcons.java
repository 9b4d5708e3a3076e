package talvatra;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * The icons of the block actions on a compare view's connector: take a block over to the other
 * side (an arrow pointing that way) and discard a block (a cross).
 */
public final class ConnectorIcons {
    private static final Icon DISCARD = new Icon() {
        public void paintIcon(Component c, Graphics g, int x, int y) {
            final Graphics2D g2 = (Graphics2D)g.create();
            g2.setColor(Color.DARK_GRAY);
            g2.setStroke(new BasicStroke(2));
            g2.drawLine(x + 2, y + 2, x + 9, y + 9);
            g2.drawLine(x + 9, y + 2, x + 2, y + 9);
            g2.dispose();
        }

        public int getIconWidth() {
            return 12;
        }

        public int getIconHeight() {
            return 12;
        }
    };

    private ConnectorIcons() {
    }

    /**
     * @return the arrow from the left side to the right one
     */
    public static Icon takeIcon() {
        return Icons.getTakeRightIcon();
    }

    /**
     * @return the arrow from the right side to the left one
     */
    public static Icon takeReverseIcon() {
        return Icons.getTakeLeftIcon();
    }

    public static Icon discardIcon() {
        return DISCARD;
    }
}
