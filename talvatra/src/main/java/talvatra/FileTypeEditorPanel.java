/*
 * Dialog for adding or editing one FileType. It offers a file pattern, a choice among system edit,
 * system open and a chosen application, and the application's command, arguments and
 * working-directory option. The three radio buttons drive which fields are enabled. Validation
 * checks that the pattern is non-empty, and ToolSettings checks the command and that the arguments
 * contain the filePath variable. applyValue copies an entry into the fields. filterValue writes
 * the fields back into the given entry, or into a new one.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

final class FileTypeEditorPanel extends ValueFieldBase implements MessageListener, ActionVisitor {
    /**
     * The single variable the application's arguments must contain.
     */
    private static final Set filePathVariables = Collections.singleton(FileType.filePathVariable);

    private final TextFieldItem patternField = new TextFieldItem(ExternalToolMessages.getFilePatternLabel());
    private final RadioButtonItem systemOpenRadio;
    private final RadioButtonItem systemEditRadio;
    private final RadioButtonItem appRadio;
    private final ToolSettings commandSettings;
    private final CheckBoxField runInCheckBox;
    private final JComponent variableHint;

    public FileTypeEditorPanel(String title, String header, String workingDir, ValueSource parent) {
        super(title, "Define the file pattern (e.g. *.png,\u00a0*.jpg) and select the command which should be used when invoking Open on a file.", header, parent);

        // Without desktop support, the instance is null and both system options stay disabled.
        DesktopActions desktop = DesktopActions.getInstance();
        ButtonGroup group = new ButtonGroup();

        this.systemOpenRadio = new RadioButtonItem("System Open Command", group);
        this.systemOpenRadio.setEnabled(desktop != null && desktop.isOpenSupported());
        this.systemEditRadio = new RadioButtonItem("System Edit Command", group);
        this.systemEditRadio.setEnabled(desktop != null && desktop.isEditSupported());
        this.appRadio = new RadioButtonItem("Following Application", group);

        // Preselects system edit, then system open, then the application, using the first option
        // the platform supports.
        if (this.systemEditRadio.isEnabled()) {
            this.systemEditRadio.selectIfFirst();
        } else if (this.systemOpenRadio.isEnabled()) {
            this.systemOpenRadio.selectIfFirst();
        } else {
            this.appRadio.selectIfFirst();
        }

        this.commandSettings = new ToolSettings(filePathVariables, parent);
        // New entries start with the filePath variable as their arguments, so they already pass
        // the required-variable check.
        this.commandSettings.getVariables().setText(FileType.filePathVariable.getVariable());
        this.commandSettings.getVariables().setPopupMenu(this.createVariableMenu());

        this.variableHint = WrappingTextLabel.createLabel(CommandMessages.getMustUseVariableMessage(filePathVariables), SystemFonts.getSmallFont());
        this.runInCheckBox = CheckBoxField.create(ExternalToolMessages.getRunInLabel(), ExternalToolMessages.getWorkingDirectoryLabel(workingDir),
                ExternalToolMessages.getFileDirectoryLabel(), false);

        // Every radio change reaches onMessage, which re-enables or disables the application
        // fields.
        this.systemOpenRadio.addListener(this);
        this.systemEditRadio.addListener(this);
        this.appRadio.addListener(this);

        // Brings the fields in line with the preselected radio button before the dialog is shown.
        this.updateEnabledState();
        this.registerTo(this.getVisitorListener());
    }

    /**
     * Called for the pattern field and the application radio, as registerTo sets up. Either way it
     * rejects an empty pattern.
     */
    public void visit(FormElement element) throws ValidationException {
        if (this.patternField.getTextOrNull() == null) {
            throw new ValidationException(ExternalToolMessages.getFilePatternEmptyError());
        }
    }

    /**
     * For system entries the command fields are left alone and keep their current values.
     */
    protected void applyFileType(FileType fileType) {
        this.patternField.setTextValue(fileType.getFilePattern());
        if (fileType.isSystemOpenOrEdit()) {
            if (fileType.isSystemEdit()) {
                this.systemEditRadio.selectIfFirst();
            } else {
                this.systemOpenRadio.selectIfFirst();
            }
        } else {
            this.appRadio.selectIfFirst();
            this.commandSettings.setFileStarter(fileType.getFileStarter());
            this.runInCheckBox.setChecked(fileType.isRunInFileDirectory());
        }
    }

    @Override
    protected void onReset() {
        this.patternField.setFocus(true);
    }

    /**
     * A null argument means a new entry is created. System branches leave the stored tool and
     * working-directory flag untouched. The application branch writes the command and arguments
     * into the lazily created tool, where empty fields become null.
     */
    protected FileType readFileType(FileType fileType) {
        if (fileType == null) {
            fileType = new FileType();
        }

        if (this.systemEditRadio.isSelected()) {
            fileType.setSystemOpenOrEdit(true);
            fileType.setSystemEdit(true);
            fileType.setFilePattern(this.patternField.getText());
        } else if (this.systemOpenRadio.isSelected()) {
            fileType.setSystemOpenOrEdit(true);
            fileType.setSystemEdit(false);
            fileType.setFilePattern(this.patternField.getText());
        } else {
            fileType.setSystemOpenOrEdit(false);
            fileType.setFilePattern(this.patternField.getText());
            this.commandSettings.fillFileStarter(fileType.getFileStarter());
            fileType.setRunInFileDirectory(this.runInCheckBox.isChecked());
        }

        return fileType;
    }

    public void onMessage(ChangeEvent2 event) {
        this.updateEnabledState();
    }

    @Override
    protected JComponent createContentPanel() {
        // Every field is added to the layout context before finish is called, so this order must
        // be kept when adding fields.
        LayoutContext layoutContext = LayoutContext.create();
        this.patternField.addTo(layoutContext);
        this.systemEditRadio.addTo(layoutContext);
        this.systemOpenRadio.addTo(layoutContext);
        this.appRadio.addTo(layoutContext);
        this.commandSettings.initialize(layoutContext);
        this.runInCheckBox.addTo(layoutContext);
        layoutContext.finish();

        // Columns in the order added: indentation, label, gap, stretching field, gap, button. Rows
        // alternate content and gaps, so the command, arguments, hint and check box sit at rows 0,
        // 2, 4 and 6.
        EditorLayouts commandLayout = new EditorLayouts();
        commandLayout.addColumnIndentation();
        commandLayout.addColumnNoStretch();
        commandLayout.addColumnBetweenEditorComponents();
        commandLayout.addColumnStretchOnResize();
        commandLayout.addColumnBetweenEditorComponents();
        commandLayout.addColumnNoStretch();
        commandLayout.addRowNoStretch();
        commandLayout.addRowBetweenComponents();
        commandLayout.addRowNoStretch();
        commandLayout.addRowBetweenComponents();
        commandLayout.addRowNoStretch();
        commandLayout.addRowBetweenComponents();
        commandLayout.addRowNoStretch();
        // Each command and arguments row places label, text field and chooser button in columns 1,
        // 3 and 5. The hint spans the last three columns below the arguments field.
        commandLayout.addComponent(this.commandSettings.getEditor().getLabel(), 0, 1);
        commandLayout.addComponent(this.commandSettings.getEditor().getTextField(), 0, 3, 1, 1, false, true, false, true);
        commandLayout.addComponent(this.commandSettings.getEditor().getButton(), 0, 5);
        commandLayout.addComponent(this.commandSettings.getVariables().getLabel(), 2, 1);
        commandLayout.addComponent(this.commandSettings.getVariables().getTextField(), 2, 3, 1, 1, false, true, false, true);
        commandLayout.addComponent(this.commandSettings.getVariables().getButton(), 2, 5);
        commandLayout.addComponent(this.variableHint, 4, 3, 1, 3);
        commandLayout.addEditor(this.runInCheckBox, 6, 1, 1, 3);

        // Five columns: label, gap, stretching field, gap, button. Eleven rows: six content rows
        // at even indices with gaps between them.
        EditorLayouts layout = new EditorLayouts();
        layout.addColumnNoStretch();
        layout.addColumnBetweenEditorComponents();
        layout.addColumnStretchOnResize();
        layout.addColumnBetweenEditorComponents();
        layout.addColumnNoStretch();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addEditor(this.patternField, 0, 0, 1, 3);
        // Wraps the wildcard hint at a width of 400.
        layout.addComponent(WrappingTextLabel.createWrapped(ExternalToolMessages.getWildcardHint(), SystemFonts.getSmallFont(), 400), 2, 2, 1, 3);
        // Each radio button spans all five columns. Edit sits above open, the same order as the
        // default preference.
        layout.addComponent(this.systemEditRadio.getComponent(), 4, 0, 1, 5, true, true, true, false);
        layout.addComponent(this.systemOpenRadio.getComponent(), 6, 0, 1, 5, true, true, true, false);
        layout.addComponent(this.appRadio.getComponent(), 8, 0, 1, 5, true, true, true, false);
        layout.addComponent(commandLayout.getContainer(), 10, 0, 1, 5);
        JComponent container = layout.getContainer();
        // Fails loudly rather than returning a null panel.
        if (container == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return container;
        }
    }

    /**
     * The pattern field is checked through this panel; the command and arguments fields are
     * checked through ToolSettings.visit.
     */
    private void registerTo(ComponentVisitorListener listener) {
        listener.onVisit(this.patternField, this);
        listener.onVisit(this.appRadio, this);
        this.commandSettings.addTo(listener);
    }

    /**
     * The menu lists the variables by their display names, not by their variable text.
     */
    private JPopupMenu createVariableMenu() {
        JPopupMenu menu = new JPopupMenu();
        PopupMenus.add(menu, FileType.filePathVariable.getDisplayName());
        PopupMenus.add(menu, FileType.encodingVariable.getDisplayName());
        return menu;
    }

    /**
     * Application fields are editable only while the application option is selected.
     */
    private void updateEnabledState() {
        boolean applicationSelected = this.appRadio.isSelected();
        this.commandSettings.setEditable(applicationSelected);
        this.runInCheckBox.setEnabled(applicationSelected);
        this.variableHint.setEnabled(applicationSelected);
    }

    @Override
    protected Object filterValue(Object value) {
        return this.readFileType((FileType)value);
    }

    @Override
    protected void applyValue(Object value) {
        this.applyFileType((FileType)value);
    }
}
