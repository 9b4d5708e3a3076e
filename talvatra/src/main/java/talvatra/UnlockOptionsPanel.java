/*
 * Confirmation pane for unlocking, with one check box for breaking locks. UnlockAction shows it
 * and reads isBreakLocks after the user confirms.
 */
package talvatra;

import javax.swing.JComponent;

final class UnlockOptionsPanel extends DefaultActionPane {
    private final CheckBoxItem breakLocksCheckBox;

    public UnlockOptionsPanel() {
        breakLocksCheckBox = new CheckBoxItem(LockStrings.getBreakLocksHint());

        setTitle(LockStrings.getUnlockFilesTitle());
        getAffirmButton().setText(LockStrings.getUnlockButtonLabel());
        // A fixed size, as the other lock panes have.
        setResizable(false);
    }

    @Override
    protected void reset() {
        super.reset();
        // Each showing starts with breaking locks turned off.
        breakLocksCheckBox.setSelected(false);
    }

    @Override
    protected JComponent createContentPanel() {
        breakLocksCheckBox.addTo(LayoutContext.create());

        // A single row: the check box in column 0, followed by a spacer and a column that
        // stretches.
        final EditorLayouts layout = new EditorLayouts();
        layout.addColumnNoStretch();

        layout.addColumnBetweenEditorComponents();
        layout.addColumnStretchOnResize();

        layout.addRowNoStretch();

        layout.addEditor(breakLocksCheckBox, 0, 0);

        final JComponent container = layout.getContainer();
        if (container == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return container;
    }

    public boolean isBreakLocks() {
        return breakLocksCheckBox.isSelected();
    }
}
