/*
 * Adapts a PasswordField to the TextFieldEditor interface. Every method forwards to that one
 * field, which also supplies the label and input component for placement.
 */
package talvatra;

import com.miratra.openapi.gui.MnemonicManager;
import com.miratra.openapi.gui.editor.TextFieldEditor;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class PasswordEditorImpl implements TextFieldEditor {
    private final PasswordField textField;

    public PasswordEditorImpl(String name) {
        this.textField = new PasswordField(name);
    }

    /**
     * The maybe-null getter maps to getTextOrNull, while getTextNotNull maps to getTrimmedText.
     */
    public String getTextMaybeNull() {
        return textField.getTextOrNull();
    }

    public String getTextNotNull() {
        return textField.getTrimmedText();
    }

    public void setText(String text) {
        // The value reaches the field through setTextValue.
        textField.setTextValue(text);
    }

    public JLabel getLabelComponent() {
        return textField.getLabel();
    }

    public JComponent getInputFieldComponent() {
        return textField.getComponent();
    }

    public void addToMnemonicManager(MnemonicManager manager) {
        // Requires a manager created as a MnemonicManagerImpl, since attachMnemonics casts the
        // manager to that class.
        MnemonicManagerImpl.attachMnemonics(textField, manager);
    }
}
