/*
 * Holds the merge options shown next to the main merge form. These are a PatchOptionsPanel2
 * (depth, ancestry, diff options), record-only and force checkboxes, and an xMergeCheckBox that
 * exists only when a non-null xMergeToggle is passed in. syncXMergeState enables xMergeCheckBox
 * only while the toggle is ticked, and runs at construction, on reset and on every toggle change.
 * BranchMergePanel reads the getters in createResult, calls resetOptions on dialog reset and calls
 * applyOptions on confirmation, which saves the extended-merge flag.
 */
package talvatra;

import javax.swing.JComponent;

import org.tmatesoft.svn.core.wc.SVNDiffOptions;

final class MergeOptionsPanel {
    private final PatchOptionsPanel2 optionsPanel;
    private final CheckBoxItem xMergeCheckBox;
    private final CheckBoxItem recordOnlyCheckBox;
    private final CheckBoxItem forceCheckBox;
    private final MergeOptionsProvider settings;
    /**
     * Belongs to the merge dialog. It is non-null whenever xMergeCheckBox is, since both are set
     * under the same constructor check.
     */
    private final CheckBoxItem xMergeToggle;

    public MergeOptionsPanel(RecursionSettingsSource recursionSettings, MergeOptionsProvider settings, CheckBoxItem xMergeToggle, ValueSource valueSource) {
        this.settings = settings;
        this.xMergeToggle = xMergeToggle;

        this.optionsPanel = new PatchOptionsPanel2(recursionSettings, settings, valueSource);

        if (xMergeToggle != null) {
            this.xMergeCheckBox = new CheckBoxItem(MergeStrings.getXMergeIgnoreCopiesLabel());
            xMergeToggle.addListener(new MergeOptionsListener(this));
        } else {
            this.xMergeCheckBox = null;
        }
        this.recordOnlyCheckBox = new CheckBoxItem(MergeStrings.getRecordOnlyLabel());
        this.forceCheckBox = new CheckBoxItem(MergeStrings.getForceDeleteLabel());
        syncXMergeState();
    }

    public boolean isIgnoreAncestry() {
        return this.optionsPanel.isIgnoreAncestry();
    }

    public SvnDepth2 getMergeTarget() {
        return this.optionsPanel.getDepth();
    }

    public boolean isXMergeSelected() {
        // False whenever the checkbox does not exist.
        return (this.xMergeCheckBox != null) && (this.xMergeCheckBox.isSelected());
    }

    public boolean isForceSelected() {
        return this.forceCheckBox.isSelected();
    }

    public boolean isRecordOnlySelected() {
        return this.recordOnlyCheckBox.isSelected();
    }

    /**
     * Items are registered and the layout context is built before their components are placed.
     * Without xMergeCheckBox, one separator row and one checkbox row are dropped.
     */
    public JComponent buildPanel() {
        LayoutContext layoutContext = LayoutContext.create();
        this.optionsPanel.bindModel(layoutContext);

        if (this.xMergeCheckBox != null) {
            this.xMergeCheckBox.addTo(layoutContext);
        }
        this.recordOnlyCheckBox.addTo(layoutContext);
        this.forceCheckBox.addTo(layoutContext);

        layoutContext.build();

        if (this.xMergeCheckBox != null) {
            EditorLayouts layout = new EditorLayouts();
            layout.addColumnStretchOnResize();
            layout.addRowNoStretch();
            layout.addRowSeparator();
            layout.addRowNoStretch();
            layout.addRowSeparator();
            layout.addRowNoStretch();
            layout.addRowBetweenComponents();
            layout.addRowNoStretch();

            // Options panel on row 0 and checkboxes on rows 2, 4 and 6; odd rows are separators or
            // gaps.
            layout.addComponent(this.optionsPanel.createPanel(), 0, 0);
            layout.addComponent(this.xMergeCheckBox.getComponent(), 2, 0, 1, 1, true, true, true, false);
            layout.addComponent(this.recordOnlyCheckBox.getComponent(), 4, 0, 1, 1, true, true, true, false);
            layout.addComponent(this.forceCheckBox.getComponent(), 6, 0, 1, 1, true, true, true, false);

            return layout.getContainer();
        }
        EditorLayouts layout = new EditorLayouts();
        layout.addColumnStretchOnResize();
        layout.addRowNoStretch();
        layout.addRowSeparator();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();

        layout.addComponent(this.optionsPanel.createPanel(), 0, 0);
        layout.addComponent(this.recordOnlyCheckBox.getComponent(), 2, 0, 1, 1, true, true, true, false);
        layout.addComponent(this.forceCheckBox.getComponent(), 4, 0, 1, 1, true, true, true, false);

        return layout.getContainer();
    }

    /**
     * Record-only and force are always cleared, while xMergeCheckBox gets the saved flag back. The
     * sync at the end is needed because restoring the selection does not change the enabled state.
     */
    public void resetOptions() {
        this.optionsPanel.reset();

        if (this.xMergeCheckBox != null) {
            this.xMergeCheckBox.setSelected(this.settings.getMergeSettings().isExtendedMerge());
        }
        this.recordOnlyCheckBox.setSelected(false);
        this.forceCheckBox.setSelected(false);
        syncXMergeState();
    }

    public SVNDiffOptions getDiffOptions() {
        return this.optionsPanel.getDiffOptions();
    }

    public void applyOptions() {
        this.optionsPanel.dispose();

        if (this.xMergeCheckBox != null) {
            this.settings.getMergeSettings().setExtendedMerge(this.xMergeCheckBox.isSelected());
        }
    }

    final void syncXMergeState() {
        // One null check covers both fields, because xMergeToggle is non-null whenever
        // xMergeCheckBox is.
        if (this.xMergeCheckBox != null)
            this.xMergeCheckBox.setEnabled2(this.xMergeToggle.isSelected());
    }
}
