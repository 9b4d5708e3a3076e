/*
 * Read-only dialog that shows the lock on one path. The constructor builds six labelled fields and
 * a comment editor and fills them from the state, the optional LockInfo and the needs-lock flag.
 * createContentPanel places them in a grid. Without a LockInfo, the token, owner, date and comment
 * fields are left empty, while the state and needs-lock fields always show a value.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LockInfoPanel extends CancelOnlyButtonPane {
    private final ReadOnlyField stateLabel;
    private final ReadOnlyField tokenIdLabel;
    private final ReadOnlyField ownerLabel;
    private final ReadOnlyField createdAtLabel;
    private final ReadOnlyField expiresAtLabel;
    private final ReadOnlyField needsLockLabel;
    /**
     * Filled with the lock comment, then made non-editable at the end of the constructor.
     */
    private final TextFieldBase commentField;

    private final DateFormat dateFormat;

    public LockInfoPanel(String pathText, LockState status, @Nullable LockInfo lockInfo, boolean needsLock, ValueSource valueSource, DateFormat dateFormat, EditorFactory componentFactory) {
        this.dateFormat = Preconditions.checkNotNull(dateFormat);

        stateLabel = ReadOnlyField.create(LockStrings.getStateLabel());
        tokenIdLabel = ReadOnlyField.create(LockStrings.getTokenIdLabel());
        ownerLabel = ReadOnlyField.create(LockStrings.getOwnerLabel());
        createdAtLabel = ReadOnlyField.create(LockStrings.getCreatedAtLabel());
        expiresAtLabel = ReadOnlyField.create(LockStrings.getExpiresAtLabel());
        needsLockLabel = ReadOnlyField.create(LockStrings.getNeedsLockLabel());
        commentField = componentFactory.createEditorWithText(LockStrings.getCommentLabel(), true, valueSource);

        setTitle(LockStrings.getLockOnTitle(pathText));

        stateLabel.setText(status.getDescription());
        tokenIdLabel.setText(lockInfo != null ? lockInfo.getToken() : null);
        ownerLabel.setText(lockInfo != null ? lockInfo.getOwner() : null);
        // Dates pass through formatDate, which turns a missing date into null instead of calling
        // the formatter.
        createdAtLabel.setText(lockInfo != null ? formatDate(lockInfo.getCreatedAt()) : null);
        expiresAtLabel.setText(lockInfo != null ? formatDate(lockInfo.getExpiresAt()) : null);
        needsLockLabel.setText(needsLock ? "Yes" : "No");

        commentField.setTextValue(lockInfo != null ? lockInfo.getComment() : null);
        // Made non-editable after the text is set, so the comment is shown but cannot be changed.
        commentField.setTextEditable(false);
    }

    @NotNull
    @Override
    protected JComponent createContentPanel() {
        // Three columns: a fixed one, a gap, and one that stretches. Row 1 is a separator under
        // the state field and the other odd rows are gaps. Fields sit on even rows 0 to 12, and
        // the last row, 13, is the only one that grows on resize.
        EditorLayouts editorLayout = new EditorLayouts();

        editorLayout.addColumnNoStretch();
        editorLayout.addColumnBetweenEditorComponents();
        editorLayout.addColumnStretchOnResize();

        editorLayout.addRowNoStretch();
        editorLayout.addRowSeparator();
        editorLayout.addRowNoStretch();
        editorLayout.addRowBetweenComponents();
        editorLayout.addRowNoStretch();
        editorLayout.addRowBetweenComponents();
        editorLayout.addRowNoStretch();
        editorLayout.addRowBetweenComponents();
        editorLayout.addRowNoStretch();
        editorLayout.addRowBetweenComponents();
        editorLayout.addRowNoStretch();
        editorLayout.addRowBetweenComponents();
        editorLayout.addRowNoStretch();
        editorLayout.addRowStretchOnResize();

        editorLayout.addEditor(stateLabel, 0, 0);
        editorLayout.addEditor(tokenIdLabel, 2, 0);
        editorLayout.addEditor(ownerLabel, 4, 0);
        editorLayout.addEditor(createdAtLabel, 6, 0);
        editorLayout.addEditor(expiresAtLabel, 8, 0);
        editorLayout.addEditor(needsLockLabel, 10, 0);
        // Unlike the single-cell fields above, the comment editor is given an extra span of 2 and
        // 1.
        editorLayout.addEditor(commentField, 12, 0, 2, 1);

        return editorLayout.getContainer();
    }

    /**
     * Returns null for a null date rather than passing it to DateFormat.format, so a lock without
     * an expiry shows an empty field.
     */
    private String formatDate(Date date) {
        if (date == null) {
            return null;
        }

        return dateFormat.format(date);
    }

}
