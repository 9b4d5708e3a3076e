package talvatra;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

/**
 * A labelled choice of one value among several, shown as radio buttons in one row or one column.
 * Values are compared with the group's {@link Equivalence}; selecting a button notifies the
 * element's listeners.
 */
public class RadioGroup extends LabeledField {
    /** Lays the buttons out side by side. */
    public static final boolean horizontalLayout = true;
    public static final boolean horizontal = horizontalLayout;

    private final boolean inRow;
    private final Equivalence equivalence;
    private final TableGridGroup group;
    private final ButtonGroup buttonGroup = new ButtonGroup();
    private final List values = new ArrayList();
    private final List buttons = new ArrayList();
    private final Set disabledButtons = new HashSet();

    public static RadioGroup create(String label) {
        return createWithGroup(label, null);
    }

    /**
     * @param group the row group of the surrounding form's rows the radio group sits in (the
     *              buttons' own rows stay out of it: such a row holds this panel); may be null
     */
    public static RadioGroup createWithGroup(String label, TableGridGroup group) {
        return new RadioGroup(label, !horizontalLayout, Equivalence.EQUALITY, group);
    }

    public RadioGroup(String label, boolean horizontalLayout, Equivalence equivalence, TableGridGroup group) {
        super(label);
        this.inRow = horizontalLayout;
        this.equivalence = Preconditions.checkNotNull(equivalence);
        this.group = group;
    }

    public void addOption(String name, Object value) {
        final JRadioButton button = new JRadioButton(name);
        button.getModel().addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    notifyChange();
                }
            }
        });
        buttonGroup.add(button);
        values.add(value);
        buttons.add(button);
        if (buttons.size() == 1) {
            linkLabel(button);
        }
        updateButton(button);
    }

    /**
     * Adds an option named after the value: its name when it is a {@link NamedItem2}, else its
     * text.
     */
    public void addItem(Object value) {
        addOption(value instanceof NamedItem2 ? ((NamedItem2)value).getName() : String.valueOf(value), value);
    }

    public void setValueFrom(Object value) {
        addItem(value);
    }

    public void addOption(Object value) {
        addItem(value);
    }

    public List getValues() {
        return Collections.unmodifiableList(values);
    }

    /**
     * @return the value of the selected button, null when none is selected
     */
    public Object getValue() {
        for (int i = 0; i < buttons.size(); i++) {
            if (((AbstractButton)buttons.get(i)).isSelected()) {
                return values.get(i);
            }
        }

        return null;
    }

    /**
     * Selects the button of the value; a value that is no option clears the selection.
     */
    public void setValue(Object value) {
        int index = indexOf(value);
        if (index < 0) {
            buttonGroup.clearSelection();
        } else {
            ((AbstractButton)buttons.get(index)).setSelected(true);
        }
    }

    public boolean isSelected() {
        return buttonGroup.getSelection() != null;
    }

    /**
     * @return the button of the value, null when the value is no option
     */
    public AbstractButton getComponentFor(Object value) {
        int index = indexOf(value);
        return index < 0 ? null : (AbstractButton)buttons.get(index);
    }

    public void setEnabledFor(Object value, boolean enabled) {
        AbstractButton button = getComponentFor(value);
        Preconditions.checkArgument(button != null);
        if (enabled) {
            disabledButtons.remove(button);
        } else {
            disabledButtons.add(button);
        }
        updateButton(button);
    }

    public boolean isEnabledFor(Object value) {
        AbstractButton button = getComponentFor(value);
        return button != null && isEnabled() && !disabledButtons.contains(button);
    }

    public void setEnabled(boolean enabled) {
        setEnabled2(enabled);
    }

    public void addChangeListener(MessageListener listener) {
        addListener(listener);
    }

    public TableGridGroup getGroup() {
        return group;
    }

    public JLabel getLabelComponent() {
        return getLabel();
    }

    public JComponent getLayoutComponent() {
        return getComponent();
    }

    @Override
    public boolean isStretchable() {
        return true;
    }

    @Override
    public void addTo(LayoutContext context) {
        super.addTo(context);
        for (int i = 0; i < buttons.size(); i++) {
            context.add((AbstractButton)buttons.get(i));
        }
    }

    @Override
    protected void updateEnabled() {
        getLabel().setEnabled(isEnabled());
        for (int i = 0; i < buttons.size(); i++) {
            updateButton((AbstractButton)buttons.get(i));
        }
    }

    @Override
    protected JComponent createComponent() {
        TableGridLayoutFactory layout = new TableGridLayoutFactory();
        if (inRow) {
            layout.addRowNoStretch();
            for (int i = 0; i < buttons.size(); i++) {
                if (i > 0) {
                    layout.addColumnBetweenComponents();
                }
                layout.addComponent((JComponent)buttons.get(i), 0, layout.addColumnNoStretch());
            }
        } else {
            layout.addColumnStretchOnResize();
            for (int i = 0; i < buttons.size(); i++) {
                layout.addComponent((JComponent)buttons.get(i), layout.addRowNoStretch(), 0);
            }
        }

        return layout.getContainer();
    }

    private void updateButton(AbstractButton button) {
        button.setEnabled(isEnabled() && !disabledButtons.contains(button));
    }

    private int indexOf(Object value) {
        for (int i = 0; i < values.size(); i++) {
            if (equivalence.equal(values.get(i), value)) {
                return i;
            }
        }

        return -1;
    }
}
