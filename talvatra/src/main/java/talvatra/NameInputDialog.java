package talvatra;

import javax.swing.JComponent;

/**
 * Dialog with a single text field. The OK button follows the field's input state.
 */
final class NameInputDialog extends InstructionDialog implements MessageListener
{

    private final TextFieldItem textField;

    public NameInputDialog(String title, String shortText, String instructions, String label, String okText)
    {
        super(shortText, instructions);

        textField = new TextFieldItem(label);
        textField.setColumnCount(20);
        textField.prepare();
        textField.addListener(this);

        setTitle(title);
        getOkButton().setText(okText);

        // Evaluated before buildDialog so the button starts in a state matching the field.
        updateOkState();

        buildDialog();
    }


    //================================================================================
    //   P r o t e c t e d  Section
    //--------------------------------------------------------------------------------

    @Override
    protected JComponent createContentPanel()
    {
        JComponent panel = EditorLayouts.createEditor(textField);
        if (panel == null)
        {
            // A null editor panel fails here with a clear message.
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return panel;
    }


    //================================================================================
    //   I m p l e m e n t s  Interface MessageListener
    //--------------------------------------------------------------------------------

    public void onMessage(ChangeEvent2 event)
    {
        // Every change of the text field re-evaluates the OK button.
        updateOkState();
    }


    //================================================================================
    //   P u b l i c  Section
    //--------------------------------------------------------------------------------

    public String getValue()
    {
        return textField.getValue();
    }

    public void setTrim(boolean leading, boolean trailing)
    {
        textField.setTrim(leading, trailing);
    }

    public void setValue(String value)
    {
        textField.setValue(value);
        // After prefilling, the OK button is re-evaluated against the new value.
        updateOkState();
    }


    //================================================================================
    //   P r i v a t e  Section
    //--------------------------------------------------------------------------------

    private void updateOkState()
    {
        String value = textField.getInput();
        // OK is enabled exactly when getInput returns non-null.
        getOkButton().setEnabled(value != null);
    }


}
