/*
 * Settings panel for a project. It shows the root paths in a read-only field next to a button that
 * opens a dialog for changing them, and places the inherited settings content below. update fills
 * the field, passes the project and client provider to the dialog and loads the project settings,
 * and getSelection returns the roots chosen in the dialog. Loading and saving go through a
 * settings group the panel registers with, and the Persistable overloads cast to ProjectSettings.
 */
package talvatra;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class ChangesViewPanel extends SettingsPanel {

    private final SettingsPanelGroup settingsGroup;
    private final ReadOnlyField fileTableModel;
    private final ChangeDialog columnSettingsPanel;

    public ChangesViewPanel(final Preferences preferences, final ValueSource context, final EditionComponents editionComponents) {
        // The error handler wraps the given value source, and the settings registry is built from
        // the preferences.
        super(ProjectSettingsText.projectSettingsTitle(), new DefaultErrorHandler(context), ProjectSettings.buildRegistry(preferences));

        // The label wording depends on whether the edition is professional, and the same flag is
        // passed to the dialog.
        this.fileTableModel = ReadOnlyField.createNarrow(ProjectSettingsText.rootPathsLabel(editionComponents.isProfessional()));

        settingsGroup = new SettingsPanelGroup(editionComponents);
        settingsGroup.register(this);

        columnSettingsPanel = new ChangeDialog(fileTableModel, editionComponents.isProfessional(), context);
    }

    protected void loadSettings(final ProjectSettings settings) {
        settingsGroup.load(settings);
    }

    protected void saveSettings(final ProjectSettings settings) throws InvalidFormatException {
        settingsGroup.save(settings);
    }

    @NotNull
    @Override
    protected JComponent createContentPanel() {
        final JComponent component = super.createContentPanel();

        final EditorLayouts z = new EditorLayouts();
        z.addColumnNoStretch();
        z.addColumnBetweenEditorComponents();
        z.addColumnStretchOnResize();
        z.addColumnBetweenComponents();
        z.addColumnNoStretch();
        z.addRowNoStretch();
        z.addRowSeparator();
        z.addRowStretchOnResize();

        // The grid has five columns and three rows. The field sits at row 0, column 0, the button
        // at row 0, column 4, row 1 is the separator, and the inherited content spans all five
        // columns of row 2, which is the row that stretches on resize.
        z.addEditor(fileTableModel, 0, 0);
        z.addComponent(ButtonFactory.create(columnSettingsPanel), 0, 4);

        z.addComponent(component, 2, 0, 1, 5);

        return z.getContainer();
    }

    @Override
    protected void onShow() {
        super.onShow();

        // Validation runs after the base show logic, so errors are reported against the values
        // present when the panel appears.
        validateForm();
    }

    public void update(final Project3 project, final ClientProvider clientProvider) {
        fileTableModel.setText(project.getRoots().describe());
        columnSettingsPanel.setSource(project, clientProvider);
        // Settings are loaded last, after the root field and the dialog source have been set.
        setSettings(project.getSettings());
    }

    public FileRootSet getSelection() {
        return columnSettingsPanel.getResult();
    }

    @Override
    protected void saveSettings(final Persistable persistable) throws InvalidFormatException {
        // Passing anything other than ProjectSettings throws ClassCastException at this cast.
        saveSettings((ProjectSettings) persistable);
    }

    @Override
    protected void loadSettings(final Persistable persistable) {
        loadSettings((ProjectSettings) persistable);
    }
}
