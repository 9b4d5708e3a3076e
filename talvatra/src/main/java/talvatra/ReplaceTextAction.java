package talvatra;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Action class for replacing text snippets within a text box.
 */
final class ReplaceTextAction extends Action2 {

    /**
     * The text component to replace text in.
     */
    private final JEditorPane editor;

    /**
     * The start offset of the word selected by the user.
     */
    private final int start;

    /**
     * The end offset of the word selected by the user.
     */
    private final int end;

    /**
     * The replacement for the word.
     */
    private final String replacement;

    /**
     * Creates an action for the the given editor and replacement.
     *
     * @param editor     the text component.
     * @param start      the start offset of the text snippet.
     * @param end        the end offset of the text snippet.
     * @param replacement the string to be inserted instead of the original word.
     */
    public ReplaceTextAction(JEditorPane editor, int start, int end, String replacement) {
        // end is inclusive. For example, start 4 and end 7 remove 4 characters, and start == end
        // removes one.
        Preconditions.assertTrue(start <= end);
        this.editor = Preconditions.assertNotNull(editor);
        this.start = start;
        this.end = end;
        this.replacement = replacement;
        setText(replacement);
    }

    @Override
    public void execute() {
        try {
            final Document doc = editor.getDocument();
            doc.remove(start, end - start + 1);
            doc.insertString(start, replacement, null);
            // The caret ends up directly after the inserted replacement.
            editor.setCaretPosition(start + replacement.length());
        } catch (BadLocationException e) {
            // Offsets are expected to be valid, so a bad location is rethrown as an unchecked
            // state error.
            throw new UnexpectedStateException(e);
        }
    }
}
