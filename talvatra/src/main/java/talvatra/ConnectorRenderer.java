package talvatra;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Draws what a connector between two text panes shows and handles its clicks: the bands that join
 * a block of the left pane to its counterpart in the right pane, in the block's colours, and the
 * block actions placed beside a pane's block, which a click on their icon performs. The y values
 * handed in are those of the pane's text; they are drawn where the text shows beside the
 * connector. Each paint of the connector collects its bands and actions anew.
 */
public final class ConnectorRenderer extends MouseAdapter {
    private static final int ACTION_SIZE = 12;

    private final JViewport leftPane;
    private final JViewport rightPane;
    private final JComponent panel;
    private int width;
    private List bands = new ArrayList();
    private List actions = new ArrayList();
    private List shownActions = new ArrayList();

    /**
     * @param leftPane  the pane on the connector's left on screen
     * @param rightPane the pane on its right
     */
    public ConnectorRenderer(JViewport leftPane, JViewport rightPane, JComponent panel) {
        this.leftPane = Preconditions.checkNotNull(leftPane);
        this.rightPane = Preconditions.checkNotNull(rightPane);
        this.panel = Preconditions.checkNotNull(panel);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Adds the band from the left pane's lines leftTop..leftBottom to the right pane's lines
     * rightTop..rightBottom (text y values, bottoms included).
     */
    public void drawBand(int leftTop, int leftBottom, int rightTop, int rightBottom, SyntaxSpan style) {
        bands.add(new Object[] {new int[] {toPanel(leftPane, leftTop), toPanel(leftPane, leftBottom + 1), toPanel(rightPane, rightTop), toPanel(rightPane, rightBottom + 1)}, style});
    }

    public void addConnection(int leftTop, int leftBottom, int rightTop, int rightBottom, SyntaxSpan style) {
        drawBand(leftTop, leftBottom, rightTop, rightBottom, style);
    }

    /**
     * Places an action at x beside the left pane's block that starts at the text y value.
     */
    public void placeLeftAction(int x, int y, int height, Action2 action) {
        placeAction(x, toPanel(leftPane, y), height, action);
    }

    public void placeRightAction(int x, int y, int height, Action2 action) {
        placeAction(x, toPanel(rightPane, y), height, action);
    }

    /**
     * Paints the bands and actions collected since the last paint; those actions are the ones a
     * click reaches until the next paint.
     */
    public void paint(Graphics2D g) {
        for (Iterator i = bands.iterator(); i.hasNext();) {
            final Object[] band = (Object[])i.next();
            paintBand(g, (int[])band[0], (SyntaxSpan)band[1]);
        }
        for (Iterator i = actions.iterator(); i.hasNext();) {
            final Object[] placed = (Object[])i.next();
            paintAction(g, (Rectangle)placed[0], (Action2)placed[1]);
        }
        shownActions = actions;
        bands = new ArrayList();
        actions = new ArrayList();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        final Action2 action = actionAt(e.getX(), e.getY());
        if (action != null && action.isEnabled()) {
            action.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, ""));
        }
    }

    /**
     * @return the shown action whose icon lies under the point, null for none
     */
    public Action2 actionAt(int x, int y) {
        for (Iterator i = shownActions.iterator(); i.hasNext();) {
            final Object[] placed = (Object[])i.next();
            if (((Rectangle)placed[0]).contains(x, y)) {
                return (Action2)placed[1];
            }
        }
        return null;
    }

    private void placeAction(int x, int y, int height, Action2 action) {
        actions.add(new Object[] {new Rectangle(x, y, ACTION_SIZE, Math.min(ACTION_SIZE, Math.max(height, 1))), action});
    }

    private int toPanel(JViewport pane, int y) {
        return y - pane.getViewPosition().y + SwingUtilities.convertPoint(pane, 0, 0, panel).y;
    }

    private void paintBand(Graphics2D g, int[] ys, SyntaxSpan style) {
        final Color fill = style != null ? style.getFillColor() : null;
        if (fill == null) {
            return;
        }
        final float middle = width / 2f;
        final GeneralPath path = new GeneralPath();
        path.moveTo(0, ys[0]);
        path.curveTo(middle, ys[0], middle, ys[2], width, ys[2]);
        path.lineTo(width, ys[3]);
        path.curveTo(middle, ys[3], middle, ys[1], 0, ys[1]);
        path.closePath();
        g.setColor(fill);
        g.fill(path);
        g.setColor(style.getMarkerColor());
        g.draw(path);
    }

    private void paintAction(Graphics2D g, Rectangle bounds, Action2 action) {
        final Icon icon = action.getIcon();
        if (icon instanceof ImageIcon) {
            final Image image = ((ImageIcon)icon).getImage();
            g.drawImage(image, bounds.x, bounds.y, ACTION_SIZE, ACTION_SIZE, null);
        } else if (icon != null) {
            icon.paintIcon(panel, g, bounds.x, bounds.y);
        }
    }
}
