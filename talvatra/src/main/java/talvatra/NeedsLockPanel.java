/*
 * Fixed-size dialog with two radio buttons in one group, "No locking required" and "Locking
 * required". getFormatter reports whether the second one is chosen, and NeedsLockAction turns that
 * into the svn:needs-lock value.
 */
package talvatra;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class NeedsLockPanel extends DefaultActionPane {
    private final RadioButtonItem noLockingRadio;
    private final RadioButtonItem lockingRequiredRadio;

    public NeedsLockPanel() {
        setTitle(LockStrings.getNeedsLockChangeName());
        setResizable(false);

        ButtonGroup group = new ButtonGroup();
        noLockingRadio = new RadioButtonItem(LockStrings.getNoLockingRequiredLabel(), group);
        lockingRequiredRadio = new RadioButtonItem(LockStrings.getLockingRequiredLabel(), group);

        noLockingRadio.selectIfFirst();

        initialize();
    }

    @NotNull
    @Override
    protected JComponent createContentPanel() {
        // Both buttons are added to one layout context, which is completed before they are placed
        // in the grid.
        LayoutContext layoutContext = LayoutContext.create();
        noLockingRadio.addTo(layoutContext);
        lockingRequiredRadio.addTo(layoutContext);
        layoutContext.complete();

        EditorLayouts editorLayout = new EditorLayouts();

        editorLayout.addColumnNoStretch();
        editorLayout.addColumnBetweenEditorComponents();
        editorLayout.addColumnStretchOnResize();

        // Two field rows with a gap row between them: no-locking on row 0, locking-required on row
        // 2.
        editorLayout.addRowNoStretch();
        editorLayout.addRowBetweenComponents();
        editorLayout.addRowNoStretch();

        editorLayout.addEditor(noLockingRadio, 0, 0);
        editorLayout.addEditor(lockingRequiredRadio, 2, 0);

        return editorLayout.getContainer();
    }

    /**
     * True only when "Locking required" is selected.
     */
    public boolean getFormatter() {
        return lockingRequiredRadio.isSelected();
    }
}
