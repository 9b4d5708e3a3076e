/*
 * Dialog pane that asks how to resolve a conflict: a radio group offers Merged, Mine, Theirs and
 * Base, and the selected item is mapped to an SVNConflictChoice. The static helpers take a radio
 * group as an argument, so they work on any such field, and the instance methods apply them to
 * this pane's own field. setFiles rewrites the instructions with the conflict file names and
 * enables or disables the non-merged choices. reset returns the selection to Merged.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

import org.tmatesoft.svn.core.wc.SVNConflictChoice;

final class ConflictChoicePanel extends DefaultActionPane {
    /**
     * Set by its field initializer, so it already exists when the constructor passes it to
     * createChoiceField; the same group is later given to the first grid row.
     */
    private final TableGridGroup group = new TableGridGroup();
    private final RadioGroup choiceField;

    public ConflictChoicePanel() {
        this.choiceField = createChoiceField(ConflictTexts.getLabel(), this.group);
        this.setInstructions(ConflictTexts.getDescription());
    }

    @Override
    protected JComponent createContentPanel() {
        LayoutContext layout = LayoutContext.create();
        this.choiceField.addTo(layout);
        layout.build();
        EditorLayouts factory = new EditorLayouts();
        factory.addColumnNoStretch();
        factory.addColumnBetweenEditorComponents();
        factory.addColumnStretchOnResize();
        factory.addRowNoStretch(0, this.group);
        factory.addRowStretchIfRequired();
        factory.addEditor(this.choiceField, 0, 0, 2, 1);
        JComponent jComponent = factory.getContainer();
        // Throws IllegalStateException instead of returning null if the grid yields no container.
        if (jComponent == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return jComponent;
        }
    }

    @Override
    protected void reset() {
        super.reset();
        resetChoice(this.choiceField);
    }

    public SVNConflictChoice getFormatterContext() {
        return getChoice(this.choiceField);
    }

    public SVNConflictChoice getChoice() {
        return getFormatterContext();
    }

    public static RadioGroup createChoiceField(String title, TableGridGroup group) {
        RadioGroup choiceField = RadioGroup.createWithGroup(title, group);
        choiceField.addItem(ConflictChoiceDialog.MERGED);
        choiceField.addItem(ConflictChoiceDialog.MINE);
        choiceField.addItem(ConflictChoiceDialog.THEIRS);
        choiceField.addItem(ConflictChoiceDialog.BASE);
        return choiceField;
    }

    public static SVNConflictChoice getChoice(RadioGroup choiceField) {
        NamedItem2 item = (NamedItem2) choiceField.getValue();
        // Items are compared by identity with the ConflictChoiceDialog constants. Theirs and Mine
        // map to the full-file choices THEIRS_FULL and MINE_FULL.
        if (item == ConflictChoiceDialog.BASE) {
            return SVNConflictChoice.BASE;
        } else if (item == ConflictChoiceDialog.THEIRS) {
            return SVNConflictChoice.THEIRS_FULL;
        } else if (item == ConflictChoiceDialog.MINE) {
            return SVNConflictChoice.MINE_FULL;
        } else {
            // Any item other than the four known ones fails this check.
            Preconditions.check(item == ConflictChoiceDialog.MERGED);
            return SVNConflictChoice.MERGED;
        }
    }

    /**
     * Names the conflict files below the instructions (a missing one is left out). A file whose
     * contents are not in conflict can only be resolved as it is now.
     */
    public void setFiles(boolean conflicted, RepoPath merged, RepoPath base, RepoPath theirs, RepoPath mine) {
        // Each call starts again from the base description, so repeated calls replace the file
        // list instead of adding to it. For example, with only merged and base given, the text is
        // the description followed by a "Merged: " line and a "Base: " line.
        StringBuilder text = new StringBuilder(ConflictTexts.getDescription());
        appendFile(text, "Merged", merged);
        appendFile(text, "Base", base);
        appendFile(text, "Theirs", theirs);
        appendFile(text, "Mine", mine);
        setInstructions(text.toString());
        setChoicesEnabled(conflicted);
    }

    private static void appendFile(StringBuilder text, String label, RepoPath file) {
        if (file != null) {
            text.append('\n').append(label).append(": ").append(file.getDisplayName());
        }
    }

    public static void resetChoice(RadioGroup choiceField) {
        choiceField.setValue((Object) ConflictChoiceDialog.MERGED);
    }

    /**
     * Merged is not touched here, so at least that choice stays enabled.
     */
    public void setChoicesEnabled(boolean enabled) {
        this.choiceField.setEnabledFor(ConflictChoiceDialog.BASE, enabled);
        this.choiceField.setEnabledFor(ConflictChoiceDialog.THEIRS, enabled);
        this.choiceField.setEnabledFor(ConflictChoiceDialog.MINE, enabled);
    }
}
