package talvatra;

/**
 * Creates the editors for commit and lock messages, with the context (spell checking, message
 * history) of the window that asks for them.
 */
public interface EditorFactory {
    /**
     * @param withHistory whether the editor offers the earlier messages
     * @param parent      the window the editor's dialogs open over
     */
    TextFieldBase createEditor(boolean withHistory, ValueSource parent);

    /**
     * @param label the label of the editor
     */
    TextFieldBase createEditorWithText(String label, boolean withHistory, ValueSource parent);
}
