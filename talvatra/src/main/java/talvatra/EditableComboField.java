/*
 * Text field whose editor is an editable combo box over its own ItemModel. The combo box is
 * created on the first call to getComboBox, which the constructor triggers through setColumns. The
 * combo's editor text field serves as the text component for popup menu actions, newline filtering
 * and focus handling. Item events are merged through suppressNotify into one deferred change
 * notification.
 */
package talvatra;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.text.JTextComponent;

public class EditableComboField extends TextFieldBase {
    private final ItemModel model = new ItemModel();
    private JComboBox comboBox;
    private static final ListCellRenderer renderer = new ItemRenderer();
    /**
     * True while a deferred notification is pending. EditableComboItemListener sets it and
     * SuppressResetTask clears it.
     */
    boolean suppressNotify;

    public EditableComboField(String label) {
        super(label);
        setColumns(20);
    }

    @Override
    public JTextComponent getTextComponent() {
        return UiUtils.getComboEditorField(getComboBox());
    }

    @Override
    protected JComponent createComponent() {
        return getComboBox();
    }

    @Override
    protected void buildMenu(PopupMenu menu) {
        // Uses the field directly, because the constructor's setColumns call has already created
        // the combo box.
        JTextField textField = UiUtils.getComboEditorField(comboBox);

        menu.add(EditAction.createUndoAction(textField));
        menu.addSeparator();
        menu.add(EditAction.createCutAction(textField));
        menu.add(EditAction.createCopyAction(textField));
        menu.add(EditAction.createPasteAction(textField));
        menu.addSeparator();
        menu.add(EditAction.createSelectAllAction(textField));
    }

    @Override
    public boolean isStretchable() {
        return true;
    }

    @Override
    protected void updateEnabled() {
        // Enables the label and the box returned by getComboBox, which is also this field's
        // component.
        boolean parentEnabled = isEnabled();
        getLabel().setEnabled(parentEnabled);
        getComboBox().setEnabled(parentEnabled);
    }

    public void setColumns(int columns) {
        UiUtils.getComboEditorField(getComboBox()).setColumns(columns);
        // A count of zero or less only sets the columns. A positive count also pins the minimum
        // size to the new preferred size, so layouts can't shrink the box below it.
        if (columns > 0) {
            JComponent combo = getComponent();
            combo.setMinimumSize(combo.getPreferredSize());
        }
    }

    public JComboBox getComboBox() {
        if (comboBox == null) {
            comboBox = createComboBox();
        }

        return comboBox;
    }

    public void setSelectedItem(Object item) {
        getComboBox().setSelectedItem(item);
    }

    public void setItems(List items, boolean validateField) {
        getNotifier().acquire();
        try {
            // The typed text is read before the model is cleared, so it can be put back after the
            // items change.
            String value = getTextOrNull();
            model.clear();
            model.addItems(items);
            // With validateField, the text is read again after the new items are in, so whatever
            // the model change left in the editor is kept instead.
            if (validateField) {
                value = getTextOrNull();
            }
            setTextValue(value);
        } finally {
            getNotifier().unlock();
        }
    }

    public void addItem(Object item) {
        model.addElement(item);
    }

    public void clearItems() {
        model.clear();
    }

    protected JComboBox createComboBox() {
        JComboBox comboBox = UndoSupport.createComboBox(model);

        // On runtimes older than Java 16, the combo box itself is made non-focusable.
        if (!JavaVersion.isJava16OrLater()) {
            comboBox.setFocusable(false);
        }

        comboBox.setRenderer(renderer);

        JTextField segment = UiUtils.getComboEditorField(comboBox);
        // Swing's filterNewlines document property makes the field replace inserted newlines,
        // which keeps pasted text on one line.
        segment.getDocument().putProperty("filterNewlines", Boolean.TRUE);
        segment.addFocusListener(SelectAllOnFocus.getInstance());

        TextPopupTrigger.install(segment, this, false);
        comboBox.addItemListener(new EditableComboItemListener(this));
        linkLabel(comboBox);
        return comboBox;
    }
}
