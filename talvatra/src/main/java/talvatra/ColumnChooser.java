package talvatra;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * View > Table Columns: one check box per column of the file table, preset from the project's
 * column choice; OK stores the choice in that target, which the tables showing it follow.
 */
public final class ColumnChooser extends AbstractDialog2 {
    private final ColumnTarget target;
    private final String note;
    private final List names = new ArrayList();
    private final List boxes = new ArrayList();
    private final CheckBoxItem recursive = new CheckBoxItem("Recursive");

    /**
     * @param recursive the first state of the Recursive check box
     * @param note      shown wrapped above the check boxes
     */
    public ColumnChooser(ColumnTable table, boolean recursive, String note, ColumnTarget target) {
        super("Table Columns", null, null, null);
        this.note = note;
        this.target = Preconditions.checkNotNull(target);
        for (Object column : table.getColumnList()) {
            final String name = ((Column) column).getColumnName();
            // A column without a title (an icon column) cannot be chosen by it.
            if (name != null && name.length() > 0) {
                final CheckBoxItem box = new CheckBoxItem(name);
                box.setSelected(target.isVisible(name));
                names.add(name);
                boxes.add(box);
            }
        }
        this.recursive.setSelected(recursive);
    }

    protected JComponent createContentPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // Wrapped, as the other long help texts are, so the dialog keeps a readable width.
        final JComponent text = WrappingTextLabel.createWrapped(note, SystemFonts.getSystemFont(), 400);
        text.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(text);
        for (Object box : boxes) {
            panel.add(((CheckBoxItem) box).getComponent());
        }
        panel.add(recursive.getComponent());
        return panel;
    }

    protected void onConfirm() {
        for (int i = 0; i < names.size(); i++) {
            target.setVisible((String) names.get(i), ((CheckBoxItem) boxes.get(i)).isSelected());
        }
        super.onConfirm();
    }

    public boolean isRecursive() {
        return recursive.isSelected();
    }
}
