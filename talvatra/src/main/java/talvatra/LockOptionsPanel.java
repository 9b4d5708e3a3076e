/*
 * A reusable lock-options dialog pane. The constructor builds a comment editor and two checkboxes
 * and relabels the close button as the lock button. reset calls the superclass reset first and
 * then sets the checkbox defaults. createContentPanel places the three editors in a grid. After
 * the dialog is confirmed, LockAction reads the three getters.
 */
package talvatra;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Collects the lock comment and the steal-locks and update-to-HEAD options for LockAction.
 */
final class LockOptionsPanel extends DefaultActionPane {
    private final TextFieldBase commentField;
    private final CheckBoxItem stealLocksCheckBox;
    private final CheckBoxItem updateToHeadCheckBox;

    public LockOptionsPanel(EditorFactory componentFactory, ValueSource valueSource) {
        commentField = componentFactory.createEditorWithText(LockStrings.getCommentColumnTitle(), true, valueSource);
        stealLocksCheckBox = new CheckBoxItem(LockStrings.getStealLocksHint());
        updateToHeadCheckBox = new CheckBoxItem(LockStrings.getUpdateToHeadHint());

        setTitle(LockStrings.getLockFilesTitle());
        // The close button is the confirming button here, so it carries the lock label rather than
        // a generic one.
        getCloseButton().setText(LockStrings.getLockButtonLabel());
    }

    @Override
    protected void reset() {
        super.reset();

        stealLocksCheckBox.setSelected(false);
        // Update-to-HEAD starts checked and steal-locks starts unchecked, so a user who only types
        // a comment gets an update followed by a normal, non-stealing lock.
        updateToHeadCheckBox.setSelected(true);
    }

    @NotNull
    @Override
    protected JComponent createContentPanel() {
        LayoutContext layoutContext = LayoutContext.create();
        commentField.addTo(layoutContext);
        stealLocksCheckBox.addTo(layoutContext);
        updateToHeadCheckBox.addTo(layoutContext);
        layoutContext.complete();

        EditorLayouts editorLayout = new EditorLayouts();

        editorLayout.addColumnNoStretch();
        editorLayout.addColumnBetweenEditorComponents();
        editorLayout.addColumnStretchOnResize();

        // The stretching row 1 lets the comment field, which spans rows 0 and 1, grow on resize.
        // The checkboxes sit on rows 3 and 5.
        editorLayout.addRowNoStretch();
        editorLayout.addRowStretchOnResize();
        editorLayout.addRowBetweenComponents();
        editorLayout.addRowNoStretch();
        editorLayout.addRowBetweenComponents();
        editorLayout.addRowNoStretch();

        // The comment field spans two rows and one column, starting at row 0, column 0.
        editorLayout.addEditor(commentField, 0, 0, 2, 1);
        editorLayout.addEditor(stealLocksCheckBox, 3, 0);
        editorLayout.addEditor(updateToHeadCheckBox, 5, 0);

        return editorLayout.getContainer();
    }

    public String getComment() {
        // Passed unchanged to LockTask as the lock comment.
        return commentField.getTextOrNull();
    }

    /**
     * Steal-locks state, read by LockAction as stealLocks.
     */
    public boolean getFormatter() {
        return stealLocksCheckBox.isSelected();
    }

    /**
     * When true, LockTask updates the listed paths to HEAD at depth EMPTY before it locks them.
     */
    public boolean isUpdateToHead() {
        return updateToHeadCheckBox.isSelected();
    }
}
