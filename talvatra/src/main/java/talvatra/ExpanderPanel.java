package talvatra;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel that shows one content component filling all of its room; the content can be swapped.
 */
public final class ExpanderPanel extends JPanel {
    public ExpanderPanel() {
        super(new BorderLayout());
    }

    public void setContent(JComponent content) {
        removeAll();
        add(content, BorderLayout.CENTER);
    }
}
