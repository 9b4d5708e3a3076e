/*
 * Drives the dialog that picks where a backup export goes, into a zip file or into a directory,
 * and returns the action that performs it. The radio buttons route through onMessage, which
 * enables one target chooser and disables the other. visit validates each chooser and sets a
 * warning when the zip file already exists; dismiss asks before overwriting that file.
 * loadSettings fills the controls and stores the export base directory. saveSettings copies the
 * controls back into ExportBackupActionSettings and builds a ZipExportJob or DirectoryExportJob
 * from them, so loadSettings must run before saveSettings.
 */
package talvatra;

import java.io.File;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

public final class ExportBackupPanel
        extends TaskDialog
        implements MessageListener, ActionVisitor {

    // Instance members

    private final ReadOnlyField zipFileNameField;
    /**
     * Both read-only fields sit in the info grid at the top. loadSettings puts the file count or
     * the all-files label into directoryNameField, and the base directory path into
     * zipFileNameField.
     */
    private final ReadOnlyField directoryNameField;

    private final RadioButtonItem toZipOption;
    private final RadioButtonItem toDirectoryOption;
    private final FileChooserField zipFileChooser;
    private final FilePathField directoryChooser;
    private final CheckBoxItem wipeDirectoryCheckBox;
    private final CheckBoxItem includeIgnoredFilesCheckBox;
    private final CheckBoxItem includeIgnoredDirectoriesCheckBox;

    private final ValueSource parentWindow;

    /**
     * The base directory given to loadSettings and passed on to the export job; null until
     * loadSettings runs.
     */
    private File exportDirectory;

    // Construction

    public ExportBackupPanel(ValueSource parentWindow) {
        super(ExportMessages.getExportTargetLabel(), ExportMessages.getExportTargetHint());

        this.parentWindow = Preconditions.checkNotNull(parentWindow);

        this.setTitle(ExportMessages.getExportBackupTitle());
        this.getCloseButton().setLabel(ExportMessages.getExportActionLabel());

        this.directoryNameField = ReadOnlyField.createNarrow(ExportMessages.getExportLabel());
        this.zipFileNameField = ReadOnlyField.createNarrow(ExportMessages.getRelativeToLabel());

        // Sharing one group makes the two target options mutually exclusive.
        final ButtonGroup targetButtonGroup = new ButtonGroup();

        this.toZipOption = new RadioButtonItem(ExportMessages.getIntoZipFileLabel(), targetButtonGroup);
        this.toZipOption.addListener(this);

        this.toDirectoryOption = new RadioButtonItem(ExportMessages.getIntoDirectoryLabel(), targetButtonGroup);
        this.toDirectoryOption.addListener(this);

        this.wipeDirectoryCheckBox = new CheckBoxItem(ExportMessages.getWipeDirectoryLabel());

        this.zipFileChooser = new FileChooserField(ExportMessages.getSpacerLabelAlt(), createZipFileChooserModel(), parentWindow);
        this.directoryChooser = new FilePathField(ExportMessages.getSpacerLabel(), parentWindow);

        // Runs only after both choosers and the wipe checkbox exist, because onMessage enables or
        // disables all three. Calling it directly brings them in line with the selected option
        // without waiting for a change event.
        this.toZipOption.selectIfFirst();
        this.onMessage(this.toZipOption);

        this.includeIgnoredFilesCheckBox = new CheckBoxItem(ExportMessages.getIncludeIgnoredFilesLabel());
        this.includeIgnoredDirectoriesCheckBox = new CheckBoxItem(ExportMessages.getIncludeIgnoredDirectoriesLabel());

        // Starts with no warning; visit later sets or clears it.
        this.setWarningText(null);

        // Routes the validation of both options and both choosers to visit.
        this.registerListeners(this.getVisitorListener());
    }

    // Implemented methods

    public void visit(FormElement action) throws ValidationException {
        // Rules for the zip target: a missing file, a relative path or an existing directory is an
        // error. An existing file only raises a warning, because overwriting it is confirmed later
        // in dismiss.
        if (action == this.zipFileChooser) {
            final File zipFile = this.zipFileChooser.getFile();

            if (zipFile == null) {
                throw new ValidationException(ExportMessages.getInvalidFileNameMessage());
            } else if (!zipFile.isAbsolute()) {
                throw new ValidationException(ExportMessages.getAbsolutePathMessage());
            } else {
                // For example, an absolute path to an existing backup.zip passes with the
                // file-exists warning, while the same path naming a folder fails.
                if (zipFile.exists()) {
                    if (zipFile.isDirectory()) {
                        throw new ValidationException(ExportMessages.getDirectoryPathMessage());
                    }

                    this.setWarningText(ExportMessages.getFileExistsMessage());
                } else {
                    this.setWarningText(null);
                }
            }
        } else if (action == this.directoryChooser) {
            // The warning is cleared first, so a warning left by the zip chooser does not outlive
            // a switch to the directory target.
            this.setWarningText(null);

            // Only a missing or relative path is rejected; a directory passes here whether it
            // exists or not.
            final File targetDirectory = this.directoryChooser.getFile(false);

            if (targetDirectory == null) {
                throw new ValidationException(ExportMessages.getInvalidDirectoryMessage());
            } else if (!targetDirectory.isAbsolute()) {
                throw new ValidationException(ExportMessages.getAbsolutePathMessage());
            }
        }
    }

    @Override
    protected JComponent createContentPanel() {
        // Every control is added to the context, and finish is called, before the two grids are
        // built.
        final LayoutContext inputContext = LayoutContext.create();

        this.toZipOption.addTo(inputContext);
        this.zipFileChooser.addTo(inputContext);
        this.toDirectoryOption.addTo(inputContext);
        this.directoryChooser.addTo(inputContext);
        this.wipeDirectoryCheckBox.addTo(inputContext);
        this.includeIgnoredFilesCheckBox.addTo(inputContext);
        this.includeIgnoredDirectoriesCheckBox.addTo(inputContext);

        inputContext.finish();

        // The info grid puts the two read-only fields on rows 0 and 2 of a three-column grid whose
        // last column stretches.
        final EditorLayouts fileDialogLayout = new EditorLayouts();

        fileDialogLayout.addColumnNoStretch();
        fileDialogLayout.addColumnBetweenEditorComponents();
        fileDialogLayout.addColumnStretchOnResize();
        fileDialogLayout.addRowNoStretch();
        fileDialogLayout.addRowBetweenComponents();
        fileDialogLayout.addRowNoStretch();
        fileDialogLayout.addEditor(this.directoryNameField, 0, 0);
        fileDialogLayout.addEditor(this.zipFileNameField, 2, 0);

        // Main grid rows: 0 holds the info grid, 2 and 4 the zip option and chooser, 6 and 8 the
        // directory option and chooser, 10 the wipe checkbox, and 12 and 14 the include
        // checkboxes. Separators sit in rows 1, 5 and 11, and gaps fill the other odd rows.
        final EditorLayouts panelFactory = new EditorLayouts();

        panelFactory.addColumnNoStretch();
        panelFactory.addColumnBetweenEditorComponents();
        panelFactory.addColumnStretchOnResize();
        panelFactory.addRowNoStretch();
        panelFactory.addRowSeparator();
        panelFactory.addRowNoStretch();
        panelFactory.addRowBetweenComponents();
        panelFactory.addRowNoStretch();
        panelFactory.addRowSeparator();
        panelFactory.addRowNoStretch();
        panelFactory.addRowBetweenComponents();
        panelFactory.addRowNoStretch();
        panelFactory.addRowBetweenComponents();
        panelFactory.addRowNoStretch();
        panelFactory.addRowSeparator();
        panelFactory.addRowNoStretch();
        panelFactory.addRowBetweenComponents();
        panelFactory.addRowNoStretch();
        panelFactory.addComponent(fileDialogLayout.getContainer(), 0, 0, 1, 3);
        panelFactory.addEditor(this.toZipOption, 2, 0);
        panelFactory.addEditor(this.zipFileChooser, 4, 0);
        panelFactory.addEditor(this.toDirectoryOption, 6, 0);
        panelFactory.addEditor(this.directoryChooser, 8, 0);
        // Starting in column 1 and spanning two columns indents the wipe checkbox under the
        // directory option, whereas the include checkboxes span all three columns from column 0.
        panelFactory.addComponent(this.wipeDirectoryCheckBox.getComponent(), 10, 1, 1, 2, true, true, true, false);
        panelFactory.addComponent(this.includeIgnoredFilesCheckBox.getComponent(), 12, 0, 1, 3, true, true, true, false);
        panelFactory.addComponent(this.includeIgnoredDirectoriesCheckBox.getComponent(), 14, 0, 1, 3, true, true, true, false);

        final JComponent component = panelFactory.getContainer();
        // Enforces the non-null contract of the returned content panel with an
        // IllegalStateException.
        if (component == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return component;
    }

    public void onMessage(ChangeEvent2 message) {
        // Reacts to either option, because selecting one deselects the other; only the zip
        // option's state is read.
        if (message == this.toZipOption || message == this.toDirectoryOption) {
            final boolean toZip = this.toZipOption.isSelected();

            // When zip is chosen, the zip chooser turns on and the directory chooser and wipe
            // checkbox turn off; choosing the directory reverses all three.
            this.zipFileChooser.setEnabled2(toZip);
            this.directoryChooser.setEnabled2(!toZip);
            this.wipeDirectoryCheckBox.setEnabled2(!toZip);

            // Focus moves to the newly enabled chooser.
            if (toZip) {
                this.zipFileChooser.setFocus(true);
            } else {
                this.directoryChooser.setFocus(true);
            }
        }
    }

    @Override
    protected void dismiss() {
        // An enabled zip chooser means the zip target is active; the directory target closes
        // without any question.
        if (this.zipFileChooser.isEnabled()) {
            // Fails with an exception when no zip file is set.
            final File zipFile = Preconditions.checkNotNull(this.zipFileChooser.getFile());

            if (zipFile.exists()) {
                final boolean confirmed =
                        Dialogs.confirm(
                                ExportMessages.getExportBackupTitle(),
                                ExportMessages.getOverwriteQuestion(zipFile),
                                ExportMessages.getFileExistsQuestion(zipFile),
                                ExportMessages.getOverwriteOption(),
                                true,
                                this.parentWindow);

                // Declining leaves the dialog open by returning before super.dismiss.
                if (!confirmed) {
                    return;
                }
            }
        }

        super.dismiss();
    }

    @Override
    protected void onWindowOpened() {
        super.onWindowOpened();

        // Gives initial focus to whichever chooser is enabled, checking the zip chooser first.
        if (this.zipFileChooser.isEnabled()) {
            this.zipFileChooser.setFocus(false);
        } else if (this.directoryChooser.isEnabled()) {
            this.directoryChooser.setFocus(false);
        }
    }

    // Other public methods

    public void loadSettings(File exportDirectory, Collection entries, ExportBackupActionSettings settings) {
        // selectIfFirst is called on the stored option, and the onMessage call after it syncs the
        // choosers with whichever option ended up selected.
        if (settings.isToZipFile()) {
            this.toZipOption.selectIfFirst();
        } else {
            this.toDirectoryOption.selectIfFirst();
        }

        this.onMessage(this.toZipOption);

        this.zipFileChooser.setFileName(settings.getZipFileName());
        this.directoryChooser.setFileName(settings.getDirectoryName());
        this.wipeDirectoryCheckBox.setSelected(settings.isWipeDirectory());
        this.includeIgnoredFilesCheckBox.setSelected(settings.isIncludeIgnoredFiles());
        this.includeIgnoredDirectoriesCheckBox.setSelected(settings.isIncludeIgnoredDirectories());

        // Kept for createExportTask, which uses it as the base of the export.
        this.exportDirectory = exportDirectory;

        this.zipFileNameField.setText(exportDirectory.getAbsolutePath());

        // With explicit entries, ignored directories are forced off and the checkbox is locked.
        // With no entries, the panel shows the all-files label and leaves the stored choice
        // active.
        if (entries.size() > 0) {
            this.directoryNameField.setText(ExportMessages.getFileCountMessage(entries.size()));

            this.includeIgnoredDirectoriesCheckBox.setSelected(false);
            this.includeIgnoredDirectoriesCheckBox.setEnabled2(false);
        } else {
            this.directoryNameField.setText(ExportMessages.getAllFilesLabel());
        }
    }

    public Callback saveSettings(FileCollector entries, ExportBackupActionSettings settings) {
        settings.setToZipFile(this.toZipOption.isSelected());
        settings.setZipFileName(this.zipFileChooser.getFileNameOrNull());
        settings.setDirectoryName(this.directoryChooser.getFileNameOrNull());
        settings.setWipeDirectory(this.wipeDirectoryCheckBox.isSelected());
        settings.setIncludeIgnoredFiles(this.includeIgnoredFilesCheckBox.isSelected());

        // A disabled checkbox was forced off by loadSettings, so its value is not saved and the
        // stored preference survives for a later export of all files.
        if (this.includeIgnoredDirectoriesCheckBox.isEnabled()) {
            settings.setIncludeIgnoredDirectories(this.includeIgnoredDirectoriesCheckBox.isSelected());
        }

        // Each call builds a new task from the controls as they are at that moment.
        return new ExportAction(this.createExportTask(), entries, this.parentWindow);
    }

    // Implementation helpers

    private void registerListeners(ComponentVisitorListener listener) {
        listener.onVisit(this.toZipOption, this);
        listener.onVisit(this.toDirectoryOption, this);
        listener.onVisit(this.zipFileChooser, this);
        listener.onVisit(this.directoryChooser, this);
    }

    /**
     * Picks the job from the selected option. The zip option gives a ZipExportJob writing to the
     * chosen file; the directory option gives a DirectoryExportJob that also carries the wipe
     * choice and the parent window. Both jobs get the base directory and the two include flags.
     */
    private ExportTask createExportTask() {
        final boolean includeIgnoredFiles = this.includeIgnoredFilesCheckBox.isSelected();
        final boolean includeIgnoredDirectories = this.includeIgnoredDirectoriesCheckBox.isSelected();

        if (this.toZipOption.isSelected()) {
            return new ZipExportJob(
                    this.exportDirectory,
                    this.zipFileChooser.getFile(),
                    includeIgnoredFiles,
                    includeIgnoredDirectories
            );
        } else {
            final boolean wipeTargetDirectory = this.wipeDirectoryCheckBox.isSelected();

            return new DirectoryExportJob(
                    this.exportDirectory,
                    this.directoryChooser.getFile(false),
                    wipeTargetDirectory,
                    includeIgnoredFiles,
                    includeIgnoredDirectories,
                    this.parentWindow
            );
        }
    }

    private static FileChooser createZipFileChooserModel() {
        final FileExtensionCompleter fileType = new FileExtensionCompleter("Zip-files (*.zip)", "*.zip");

        // The same zip filter object is passed in two positions of the factory call.
        return FileChooserFactory.create(fileType, null, fileType, null);
    }
}
