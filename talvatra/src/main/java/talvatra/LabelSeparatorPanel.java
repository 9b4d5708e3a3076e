/*
 * A panel that shows a label followed by a horizontal toolbar separator on one row, used as a
 * titled divider. The static create method is the only way to build one and always passes no
 * inset. Its enabled state is passed on to the label, and its string form is the label text.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

public class LabelSeparatorPanel extends JPanel {

    public static JComponent create(String label) {
        return new LabelSeparatorPanel(label, false);
    }

    private final JLabel label;

    /**
     * Only create calls this, and it always passes false, so the 12-pixel row is never added in
     * the shown code.
     */
    private LabelSeparatorPanel(String name, boolean inset) {
        label = new JLabel(name);
        JSeparator separator = new JToolBar.Separator();
        separator.setOrientation(JToolBar.HORIZONTAL);

        TableGridLayoutFactory layout = new TableGridLayoutFactory(this);

        if (inset) {
            layout.addRowNoStretch(12);
        }
        int row = layout.addRowNoStretch();

        // Label first, then a gap column from addColumnBetweenComponents, then the separator in
        // the last column.
        layout.addComponent(label, row, layout.addColumnNoStretch());
        layout.addColumnBetweenComponents();
        layout.addComponent(separator, row, layout.addColumnStretchOnResize(), false, true, false, true);
    }

    @Override
    public String toString() {
        // Returns the label text, so lists and combo boxes that show toString display the title.
        return label.getText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The label follows the panel's enabled state; the separator is not changed.
        label.setEnabled(enabled);
    }

}
