/*
 * Labeled combo box field backed by an ItemModel that it owns. The combo box is built lazily
 * through getComponent and raises a change on each SELECTED item event. Bulk item updates run
 * between the notifier's acquire and unlock, and the finally block makes sure unlock runs even if
 * the model throws. Reading items goes through the model, while the selection setters go through
 * the combo box and then call notifyChange.
 */
package talvatra;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;

public class ComboBoxField extends LabeledField {
    private final ItemModel model = new ItemModel();
    private final ListCellRenderer renderer;

    public ComboBoxField(String label) {
        this(label, new ItemRenderer());
    }

    public ComboBoxField(String label, ListCellRenderer renderer) {
        super(label);
        this.renderer = renderer;
    }

    @Override
    protected JComponent createComponent() {
        JComboBox comboBox = new JComboBox(model);
        comboBox.addItemListener(new ComboItemListener(this));
        comboBox.setRenderer(renderer);
        linkLabel(comboBox);
        return comboBox;
    }

    @Override
    public boolean isStretchable() {
        return true;
    }

    public int getSize() {
        return model.getSize();
    }

    public List getItems() {
        // Returns a copy, so callers can change the list without touching the model.
        return new ArrayList(model.getItems());
    }

    public JComboBox getComboBox() {
        return (JComboBox) getComponent();
    }

    public int getSelectedIndex() {
        return model.getSelectedIndex();
    }

    public Object getSelectedItem() {
        return model.getSelectedItem();
    }

    public void setItems(List items) {
        getNotifier().acquire();
        try {
            // A null list is treated as empty.
            if (items == null) {
                items = Collections.emptyList();
            }

            model.setItems(items);
        } finally {
            getNotifier().unlock();
        }
    }

    public void setSelectedIndex(int index) {
        getComboBox().setSelectedIndex(index);
        notifyChange();
    }

    public void setSelectedItem(Object object) {
        getComboBox().setSelectedItem(object);
        notifyChange();
    }

    public void setWidth(int width) {
        JComboBox comboBox = getComboBox();
        // Only the width changes, and the current preferred height is kept for both the minimum
        // and preferred size. For example, setWidth(200) on a box 24 px tall gives 200x24.
        Dimension size = comboBox.getPreferredSize();

        comboBox.setMinimumSize(new Dimension(width, size.height));
        comboBox.setPreferredSize(new Dimension(width, size.height));
    }

    public void setMaxRowCount(int count) {
        getComboBox().setMaximumRowCount(count);
    }

    public void addItem(Object object) {
        // Null items are refused before they reach the model.
        Preconditions.checkNotNull(object);
        model.addElement(object);
    }

    public void addItems(List list) {
        // A null list is ignored here, unlike in setItems, where it becomes an empty list.
        if (list == null) {
            return;
        }

        getNotifier().acquire();
        try {
            model.addItems(list);
        } finally {
            getNotifier().unlock();
        }
    }

    public void clear() {
        model.clear();
    }

    public void requestFocus() {
        getComponent().requestFocus();
    }
}
