/*
 * Form section that edits a TransactionDisplaySettings object. It uses four check box items for
 * the author, file count, time and trunk/branch/tag columns, plus a two-choice box for a compact
 * or aligned layout. createPanel attaches all five to the caller's layout context and lays them
 * out. load copies the setting into the boxes, and save copies them back.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

public final class TransactionDisplaySettingsEditor {

    private final CheckBoxItem authorField;
    private final CheckBoxItem fileCountField;
    private final CheckBoxItem timeField;
    private final CheckBoxItem trunkBranchTagField;
    private final CheckBoxField alignedLayoutCheckBox;

    public TransactionDisplaySettingsEditor(final EditionComponents support) {
        this.authorField = new CheckBoxItem(UiLabels.getAuthorLabel());
        this.fileCountField = new CheckBoxItem(UiLabels.getFileCountLabel());
        this.timeField = new CheckBoxItem(UiLabels.getTimeLabel());
        // Only this box is built by the EditionComponents support object instead of directly, and
        // save checks whether it is enabled.
        this.trunkBranchTagField = support.createCheckBox(UiLabels.getTrunkBranchTagLabel());
        this.alignedLayoutCheckBox = CheckBoxField.create(UiLabels.getLayoutLabel(), UiLabels.getCompactOption(), UiLabels.getAlignedInColumnsOption(), false);
    }

    public JComponent createPanel(final LayoutContext layoutContext) {
        authorField.attach(layoutContext);
        fileCountField.attach(layoutContext);
        timeField.attach(layoutContext);
        trunkBranchTagField.attach(layoutContext);
        alignedLayoutCheckBox.attach(layoutContext);

        // The grid has three columns (indent, gap, stretching) and nine rows, with content rows at
        // 0, 2, 4, 6 and 8 and spacer rows between them.
        final TableGridLayoutFactory factory = new TableGridLayoutFactory();
        factory.addColumnIndentation();
        factory.addColumnBetweenEditorComponents();
        factory.addColumnStretchOnResize();
        factory.addRowNoStretch();
        factory.addRowBetweenComponents();
        factory.addRowNoStretch();
        factory.addRowBetweenComponents();
        factory.addRowNoStretch();
        factory.addRowBetweenComponents();
        factory.addRowNoStretch();
        factory.addRowBetweenComponents();
        factory.addRowNoStretch();

        // The section label sits at row 0, column 0, and the four check boxes stack in column 2 on
        // rows 0 to 6, so the first box shares the label's row.
        factory.addComponent(LabelFactory.create(UiLabels.getDisplaySectionLabel()), 0, 0);
        factory.addComponent(authorField.getComponent(), 0, 2, 1, 1, true, true, true, false);
        factory.addComponent(fileCountField.getComponent(), 2, 2, 1, 1, true, true, true, false);
        factory.addComponent(timeField.getComponent(), 4, 2, 1, 1, true, true, true, false);
        factory.addComponent(trunkBranchTagField.getComponent(), 6, 2, 1, 1, true, true, true, false);

        // The layout choice takes the last content row and spans all three columns.
        factory.addComponent(EditorLayouts.createLabeledComponent(alignedLayoutCheckBox), 8, 0, 1, 3);

        return factory.getContainer();
    }

    public void load(final TransactionDisplaySettings setting) {
        authorField.setSelected(setting.isDisplayAuthor());
        fileCountField.setSelected(setting.isDisplayFileCount());
        timeField.setSelected(setting.isDisplayTime());
        trunkBranchTagField.setSelected(setting.isDisplayTrunkBranchTag());
        alignedLayoutCheckBox.setSelected(setting.isAlignedLayout());
    }

    public void save(final TransactionDisplaySettings setting) {
        setting.setDisplayAuthor(authorField.isSelected());
        setting.setDisplayFileCount(fileCountField.isSelected());
        setting.setDisplayTime(timeField.isSelected());
        // A disabled trunk/branch/tag box leaves the stored value unchanged instead of writing the
        // state it shows.
        if (trunkBranchTagField.isEnabled()) {
            setting.setDisplayTrunkBranchTag(trunkBranchTagField.isSelected());
        }
        setting.setAlignedLayout(alignedLayoutCheckBox.isSelected());
    }
}
