package talvatra;

import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ScrollPaneLayout;

/**
 * Scroll pane layout that gives the vertical scroll bar the whole height inside the pane's
 * border, the corners and the horizontal bar's row included; the horizontal bar ends at it.
 */
public final class PreviewScrollLayout extends ScrollPaneLayout {
    public void layoutContainer(Container parent) {
        super.layoutContainer(parent);
        if (vsb == null || !vsb.isVisible()) {
            return;
        }
        Insets insets = parent.getInsets();
        Rectangle bar = vsb.getBounds();
        vsb.setBounds(bar.x, insets.top, bar.width, parent.getHeight() - insets.top - insets.bottom);
        if (hsb != null && hsb.isVisible()) {
            Rectangle row = hsb.getBounds();
            hsb.setBounds(row.x, row.y, Math.max(0, bar.x - row.x), row.height);
        }
    }
}
