/*
 * Builds a settings page with a refresh-delay field and a project-identifier field, each under a
 * wrapped description. loadSettings divides the stored seconds by 60 for display, and saveSettings
 * multiplies by 60, so the field holds whole minutes. saveSettings rejects a project field that
 * returns no text.
 */
package talvatra;

import javax.swing.JComponent;

public final class TransactionSettingsPanel implements ComponentProvider3 {
    private final IntegerField delayField;
    private final TextFieldItem projectField;
    private final int projectLabelKey;

    public TransactionSettingsPanel(int businessKey) {
        this.projectLabelKey = businessKey;
        this.delayField = NumericFields.createIntegerField(UiLabels.getRefreshDelayLabel(), UiLabels.getRefreshDelayUnit(), ActionNames.isRelease() ? 1 : 0, 180);
        this.projectField = new TextFieldItem(UiLabels.getProjectIdentifierLabel());
    }

    public String getTitle() {
        return UiLabels.getTransactionsTitle();
    }

    public JComponent getComponent() {
        // Both fields are registered with one layout context, and it is finished before the grid
        // is built.
        LayoutContext layoutContext = LayoutContext.create();
        delayField.getField().addTo(layoutContext);
        projectField.addTo(layoutContext);
        layoutContext.finish();

        // Three columns: a fixed one, a gap and one that stretches on resize. Seven rows: content
        // goes at indices 0, 2, 4 and 6 below, with gaps at 1 and 5 and a separator at 3 between
        // the delay part and the project part.
        EditorLayouts layouts = new EditorLayouts();
        layouts.addColumnNoStretch();
        layouts.addColumnBetweenEditorComponents();
        layouts.addColumnStretchOnResize();
        layouts.addRowNoStretch();
        layouts.addRowBetweenComponents();
        layouts.addRowNoStretch();
        layouts.addRowSeparator();
        layouts.addRowNoStretch();
        layouts.addRowBetweenComponents();
        layouts.addRowNoStretch();

        layouts.addComponent(WrappingTextLabel.createWrapped(UiLabels.getRefreshDelayDescription(), SystemFonts.getSystemFont(), projectLabelKey), 0, 0, 1, 3);
        layouts.addComponent(EditorLayouts.createSimpleEditor(delayField.getField()), 2, 0, 1, 3);
        layouts.addComponent(WrappingTextLabel.createWrapped(UiLabels.getProjectIdentifierDescription(), SystemFonts.getSystemFont(), projectLabelKey), 4, 0, 1, 3);
        layouts.addEditor(projectField, 6, 0);

        return layouts.getContainer();
    }

    public void loadSettings(TransactionApplicationSettings settings) {
        // Integer division drops leftover seconds, so 300 shows as 5 and 90 as 1.
        delayField.setClampedValue(settings.getRefreshDelaySecs() / 60);
        projectField.setTextValue(settings.getProjectIdentifier());
    }

    public void saveSettings(TransactionApplicationSettings settings) throws InvalidFormatException {
        // When the field yields no value, zero is saved, which setRefreshDelay later raises to one
        // second. The delay is saved before the identifier check, so a failed save still changes
        // it.
        settings.setRefreshDelaySecs(delayField.getValueOrZero() * 60);
        String projectId = projectField.getTextOrNull();
        // Missing text raises an error tied to the project field.
        if (projectId == null) {
            throw new InvalidFormatException(projectField, "Please enter a valid '" + UiLabels.getProjectIdentifierLabel() + "'");
        }
        settings.setProjectIdentifier(projectId);
    }
}
