package talvatra;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * The vertical scroll bar of one pane of a compare view, placed outside the pane (left of the left
 * pane, right of the right one). It shares the scroll model of the pane's scroll pane, whose own
 * vertical bar is no longer shown.
 */
public final class ViewportScroll extends JScrollBar {
    public ViewportScroll(TextViewport pane) {
        super(VERTICAL);
        final JScrollPane scrollPane = pane.getScrollPane();
        setModel(scrollPane.getVerticalScrollBar().getModel());
        setUnitIncrement(16);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    }
}
