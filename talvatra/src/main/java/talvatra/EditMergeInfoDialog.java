/*
 * Provides a dialog with a 400x200 text area for editing raw svn:mergeinfo text. The dialog
 * registers itself as the editor's validator, so visit parses the text with SVNKit's
 * SVNMergeInfoUtil. A parse failure becomes a ValidationException that carries the parser's
 * message. getText turns platform line separators into "\n" before the value is validated or
 * stored.
 */
package talvatra;

import java.awt.Dimension;

import javax.swing.JComponent;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.util.SVNMergeInfoUtil;

final class EditMergeInfoDialog extends TaskDialog implements ActionVisitor {

    private final TextAreaField editor = new TextAreaField(MergeInfoStrings.getMergeInfoName());

    public EditMergeInfoDialog() {
        super(MergeInfoStrings.getEditLabel(), MergeInfoStrings.getEditWarning());
        UiUtils.setFixedSize(editor.getComponent(), new Dimension(400, 200));
        setTitle(MergeInfoStrings.getEditTitle());
        getRegistrar().register(editor, this);
        initDialog();
    }

    public void visit(FormElement element) throws ValidationException {
        // The dialog is registered as a validator for its own editor only.
        Preconditions.checkState(element == this.editor);
        String text = getText();
        // Null text is not parsed and is accepted as valid.
        if (text == null) {
            return;
        }

        try {
            SVNMergeInfoUtil.parseMergeInfo(new StringBuffer(text), null);
        } catch (SVNException e) {
            throw new ValidationException("The merge-info could not be parsed successfully. Details: " + e.getMessage());
        }
    }

    @Override
    protected JComponent createContentPanel() {
        JComponent component = this.editor.getComponent();
        if (component == null) {
            // The content panel must not be null; a null component fails at once with
            // IllegalStateException.
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return component;
        }
    }

    public void setText(String text) {
        editor.setTextValue(text);
    }

    public String getText() {
        String text = editor.getTextValue();
        // The separator is used as a regular expression, so on a platform using "\r\n" each such
        // pair becomes "\n"; where the separator is already "\n" the call changes nothing.
        return text == null ? null : text.replaceAll(System.getProperty("line.separator"), "\n");
    }

}
