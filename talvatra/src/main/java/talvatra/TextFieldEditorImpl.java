/*
 * Adapts a TextFieldItem to the TextFieldEditor interface, forwarding reads, writes, label, input
 * component and mnemonic registration to that one field.
 */
package talvatra;

import com.miratra.openapi.gui.MnemonicManager;
import com.miratra.openapi.gui.editor.TextFieldEditor;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class TextFieldEditorImpl implements TextFieldEditor {
    private final TextFieldItem textField;

    public TextFieldEditorImpl(String name) {
        this.textField = new TextFieldItem(name);
    }

    public String getTextMaybeNull() {
        return textField.getTextOrNull();
    }

    /**
     * The non-null variant is served by getTrimmedText, the other by getTextOrNull.
     */
    public String getTextNotNull() {
        return textField.getTrimmedText();
    }

    public void setText(String text) {
        // Writes go through setTextValue.
        textField.setTextValue(text);
    }

    public JLabel getLabelComponent() {
        return textField.getLabel();
    }

    public JComponent getInputFieldComponent() {
        return textField.getComponent();
    }

    public void addToMnemonicManager(MnemonicManager manager) {
        // The manager must have been created as a MnemonicManagerImpl, since attachMnemonics casts
        // it.
        MnemonicManagerImpl.attachMnemonics(textField, manager);
    }
}
