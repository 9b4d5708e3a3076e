/*
 * Draws an overview strip for a TextViewport and lets clicks on it scroll that viewport. The
 * constructor subscribes to the viewport's changes, so each scroll or resize repaints the strip.
 * paintComponent scales the document's lines and the shown rectangle to the strip's height.
 * scrollTo maps a click's y back to a view position centred on that point.
 */
package talvatra;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The overview strip beside a viewport: the whole document scaled to the strip's height, each line
 * with the marker colour of its block, and a frame around the part the viewport shows. A click
 * scrolls the viewport to that place.
 */
public final class ViewportView extends JComponent implements ChangeListener {
    private static final int WIDTH = 12;

    private final TextViewport viewport;

    public ViewportView(TextViewport viewport) {
        this.viewport = Preconditions.checkNotNull(viewport);
        viewport.addChangeListener(this);
        UiUtils.setFixedSize(this, new Dimension(WIDTH, 50));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                scrollTo(e.getY());
            }
        });
    }

    public void stateChanged(ChangeEvent event) {
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        final int viewHeight = viewport.getView() != null ? viewport.getView().getHeight() : 0;
        if (viewHeight <= 0 || getHeight() <= 0) {
            return;
        }
        final EditorDocument document = viewport.getEditorDocument();
        final LineTree tree = document.getLineTree();
        final SyntaxModel model = document.getSyntaxStyles().getSyntaxModel();
        final int lines = tree.getLineCount();
        for (int i = 0; i < lines; i++) {
            final SyntaxSpan span = model.getPaint(tree.getLine(i));
            final Color color = span != null ? span.getMarkerColor() : null;
            if (color != null) {
                g.setColor(color);
                final int top = i * getHeight() / lines;
                g.fillRect(1, top, getWidth() - 2, Math.max(2, (i + 1) * getHeight() / lines - top));
            }
        }
        final Rectangle shown = viewport.getViewRect();
        g.setColor(Color.GRAY);
        // Long arithmetic keeps y times the strip height from overflowing int for tall views.
        g.drawRect(0, (int)((long)shown.y * getHeight() / viewHeight), getWidth() - 1,
                Math.max(2, (int)((long)shown.height * getHeight() / viewHeight) - 1));
    }

    private void scrollTo(int y) {
        final int viewHeight = viewport.getView() != null ? viewport.getView().getHeight() : 0;
        if (viewHeight <= 0 || getHeight() <= 0) {
            return;
        }
        final Rectangle shown = viewport.getViewRect();
        // Centres the shown area on the click: in a 100 pixel strip over a 2000 pixel view, a
        // click at 50 gives 1000 minus half the shown height, then clamped between 0 and the last
        // full page.
        final int top = (int)((long)y * viewHeight / getHeight()) - shown.height / 2;
        viewport.setViewPosition(new Point(shown.x, Math.max(0, Math.min(top, viewHeight - shown.height))));
    }
}
