package talvatra;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The panel a compare view's current layout sits in: the component the layout built fills it.
 */
public final class LayoutPanel extends JPanel {
    public LayoutPanel() {
        super(new BorderLayout());
    }

    /**
     * Replaces what the panel shows by the given component.
     */
    public void setContent(JComponent content) {
        removeAll();
        add(content, BorderLayout.CENTER);
    }
}
