package talvatra;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A labelled text the user can select and copy but not edit. A narrow one keeps its preferred
 * width; the others take the width of their column.
 */
public class ReadOnlyField extends LabeledField {
    private final boolean stretchable;
    private JTextField field;

    public static ReadOnlyField create(String label) {
        return new ReadOnlyField(label);
    }

    public static ReadOnlyField createNarrow(String label) {
        return new ReadOnlyField(label, false);
    }

    public static ReadOnlyField createWithText(String label, String text) {
        ReadOnlyField result = create(label);
        result.setText(text);
        return result;
    }

    public ReadOnlyField(String label) {
        this(label, true);
    }

    private ReadOnlyField(String label, boolean stretchable) {
        super(label);
        this.stretchable = stretchable;
    }

    /**
     * Sets the text, null clearing it, and shows its start.
     */
    public void setText(String text) {
        getField().setText(text == null ? "" : text);
        getField().setCaretPosition(0);
    }

    public String getText() {
        return getField().getText();
    }

    public void setColumns(int columns) {
        getField().setColumns(columns);
    }

    public void setEnabled(boolean enabled) {
        setEnabled2(enabled);
    }

    @Override
    public boolean isStretchable() {
        return stretchable;
    }

    @Override
    protected JComponent createComponent() {
        return getField();
    }

    private JTextField getField() {
        if (field == null) {
            field = new JTextField();
            field.setEditable(false);
            field.setBorder(null);
            field.setOpaque(false);
            linkLabel(field);
        }

        return field;
    }
}
