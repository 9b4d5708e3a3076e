package talvatra;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The status line of a compare window: how many changed blocks the shown comparison has. It
 * follows the panel each time the sides are compared again (the left editor is refreshed, or gets
 * a new document).
 */
public final class ChangeCountPanel implements ComponentSource, PropertyChangeListener, Refreshable {
    private final JLabel label = new JLabel(" ");
    private DiffPanel panel;
    private CompareView view;

    public ChangeCountPanel() {
        label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    }

    public JComponent getComponent() {
        return label;
    }

    /**
     * Shows the count of the comparison the panel shows now, and from then on whenever the panel's
     * documents change.
     */
    public void attach(DiffPanel panel, CompareView view) {
        if (this.panel != panel) {
            if (this.panel != null) {
                this.panel.getLeftEditor().removePropertyChangeListener("document", this);
            }
            panel.getLeftEditor().addPropertyChangeListener("document", this);
            panel.getLeftEditor().addRefreshable(this);
            this.panel = panel;
        }
        this.view = view;
        update();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        update();
    }

    public void refresh() {
        update();
    }

    private void update() {
        label.setText(countText(view.getBlocks().size()));
    }

    static String countText(int count) {
        return count == 0 ? "No differences" : count == 1 ? "1 difference" : count + " differences";
    }
}
