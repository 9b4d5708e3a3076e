package talvatra;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * A one pixel frame around a scroll bar, in the look and feel's shadow colour.
 */
public final class ScrollBarBorder extends AbstractBorder {
    public Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1, 1);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color shadow = UIManager.getColor("controlShadow");
        g.setColor(shadow != null ? shadow : Color.GRAY);
        g.drawRect(x, y, width - 1, height - 1);
    }
}
