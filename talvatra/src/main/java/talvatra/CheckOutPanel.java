/*
 * A wizard page that offers two sources for a check-out: an existing repository profile chosen in
 * the inherited profile editor, or a typed URL plus a local directory. Radio changes reach
 * onMessage, which calls updateControls to enable only the controls of the chosen option.
 * updateControls also respects the enabled flag, which CheckOutToggleListener sets from its idle
 * state. On Next, checkOutSelected either hands the selected profile to the dialog and advances,
 * or works from the URL. In the URL case it builds a profile, ensures the directory exists and is
 * not a working copy, and starts CheckRepositoryLayoutTask through the toggle.
 */
package talvatra;

import com.miratra.q.gui.layout.UISpacings;

import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;


final class CheckOutPanel extends AbstractProfileEditDialog implements MessageListener, ActionVisitor {
    private final ExportDialogPanel dialog;
    private final ValueSource owner;
    private final RadioButtonItem repositoryRadio;
    private final RadioButtonItem fileRadio;
    private final UrlField repositoryField;
    private final FilePathField directoryField;
    private final JComponent repositoryPanel;
    private final JComponent directoryPanel;
    private final OperationPanel toggle;
    private final JComponent panel;
    private final ProjectDefaultsManager repositoryProvider;
    private final ProfilesDialogContext svnSettings;
    private final Validatable listener;
    private final LayoutStore resolver;

    /**
     * Combined with the radio selection in updateControls; setEnabledState changes it and
     * refreshes the controls.
     */
    private boolean enabled;

    public CheckOutPanel(ExportDialogPanel dialog, ProjectDefaultsManager repositoryProvider, LayoutStore resolver, Validatable listener,
                         ProfileEditorContext svnSettings, ValueSource context) {
        super(svnSettings, dialog);

        if (dialog == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repositoryProvider == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (svnSettings == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        this.dialog = dialog;
        this.repositoryProvider = repositoryProvider;
        this.svnSettings = svnSettings;
        this.resolver = resolver;
        this.listener = listener;
        this.owner = context;

        final ButtonGroup buttonGroup = new ButtonGroup();
        repositoryRadio = new RadioButtonItem(CheckOutStrings.getRepositoryPrompt(), buttonGroup);
        fileRadio = new RadioButtonItem(CheckOutStrings.getSelectFileHint(), buttonGroup);
        repositoryPanel = WrappingTextLabel.createWrapped(CheckOutStrings.getRepositoryProfileHint(), SystemFonts.getSystemFont(), 400);
        directoryPanel = WrappingTextLabel.createLabel(ProfileStrings.getDescription(), SystemFonts.getSmallFont());
        repositoryField = new UrlField(CheckOutStrings.getUrlLabel());
        directoryField = new FilePathField(CheckOutStrings.getLocalDirectoryCaption(), context);
        toggle = new CheckOutToggleListener(this, dialog);
        panel = createPanel();
        enabled = true;

        repositoryRadio.selectIfFirst();
        fileRadio.addListener(this);
        repositoryRadio.addListener(this);
        // Registers both radios and both fields with this page as visitor, so visit decides
        // whether each one is valid.
        visitBindings(getValidationResult());
    }

    public void onMessage(ChangeEvent2 event) {
        updateControls();
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public String getHeader() {
        return "Select from which repository you want to check out.";
    }

    /**
     * The URL field is validated by validateUrl, and the directory field is invalid when empty;
     * every other component passes.
     */
    public void visit(FormElement component) throws ValidationException {
        if (component == repositoryField) {
            repositoryField.validateUrl();
        } else if (component == directoryField) {
            final File file = directoryField.getFile(true);
            if (file == null) {
                throw new ValidationException();
            }
        }
    }

    public void checkOutSelected(ExportDialogPanel dialog) {
        if (fileRadio.isSelected()) {
            final RepositoryLocation location = repositoryField.getUrlOrNull();
            final RepositoryProfile profile;
            try {
                // An invalid URL or profile shows an error and keeps the user on this page.
                profile = RepositoryProfileFactory.create(svnSettings.getRepositoryStore(), location);
            } catch (ClientException e) {
                Dialogs.showError(
                    getName(), "Please enter a valid repository profile.", "Details: " + e.getMessage(), owner);
                return;
            }

            // Throws if the directory field is empty, the same case visit reports as invalid.
            final File file = Checks.checkNotNull(directoryField.getFile(true));
            // A missing directory is offered for creation. Declining stays on the page, and if
            // mkdirs fails an error is shown before returning.
            if (!FileUtil.isValidDirectory(file, true)) {
                final String longName = Messages2.displayName(file);

                if (!Dialogs.confirm(
                    getName(), "The directory \"" + longName + "\" does not exist. Do you want to create it?", "To check out into a different directory, click '" +
                        Messages2.getNextButtonLabel() + "'.", "Create", false, owner)
                ) {
                    return;
                }

                if (!file.mkdirs()) {
                    Dialogs.showError(
                        getName(), "The directory \"" + longName + "\" could not be created.", "Maybe you don't have the necessary permissions?", owner);
                    return;
                }
            }

            // A directory that is already an SVN working copy is refused, so the check-out never
            // targets an existing working copy.
            if (WorkingCopyUtils.isWorkingCopyDir(file)) {
                Dialogs.showError(
                    getName(), CheckOutStrings.getSelectUnversionedMessage(), "The specified directory '" + file.getAbsolutePath() + "' is already under SVN control.",
                    owner);
                return;
            }

            startCheckOut(profile, location, file);
        } else {
            // The profile option skips the URL checks and advances with the editor's selected
            // profile.
            showCheckOut(dialog, getSelectedProfile());
        }
    }

    @Override
    public void onNext(WizardDialog dialog) {
        checkOutSelected((ExportDialogPanel) dialog);
    }

    @Override
    public void onBeforeShow(final WizardDialog dialog) {
        updateAndShow((ExportDialogPanel) dialog);
    }

    public void updateAndShow(ExportDialogPanel dialog) {
        updateControls();
        super.onBeforeShow(dialog);
    }

    @Override
    public JComponent getDefaultFocus() {
        if (getEditorModel().isEnabled()) {
            return getEditorModel().getComponent();
        } else {
            return super.getDefaultFocus();
        }
    }

    private void visitBindings(ComponentVisitorListener visitor) {
        visitor.onVisit(repositoryRadio, this);
        visitor.onVisit(fileRadio, this);
        visitor.onVisit(repositoryField, this);
        visitor.onVisit(directoryField, this);
    }

    /**
     * For example, enabled=true with the file option selected enables the URL and directory fields
     * and disables the profile editor and its descriptions. Clearing enabled disables everything.
     * The dialog's read-only state follows only the file selection, not the enabled flag.
     */
    private void updateControls() {
        fileRadio.setEnabled(enabled);
        repositoryRadio.setEnabled(enabled);

        final boolean file = fileRadio.isSelected();
        directoryField.setEnabled(enabled && file);
        repositoryField.setEnabled(enabled && file);

        final boolean repository = repositoryRadio.isSelected();
        getEditorModel().setEnabled2(enabled && repository);
        repositoryPanel.setEnabled(enabled && repository);
        directoryPanel.setEnabled(enabled && repository);
        getEditorComponent().setEnabledState(enabled && repository);
        dialog.setReadOnly(file);
    }

    /**
     * The grid has 6 columns and 15 rows (0 to 14), with content in even rows. Column 0 is an
     * indentation, so the radio buttons start there while their controls start at column 1.
     */
    private JComponent createPanel() {
        final JButton button = ButtonFactory.createButton(getEditorComponent());

        final LayoutContext binder = LayoutContext.create();
        fileRadio.addTo(binder);
        repositoryField.addTo(binder);
        directoryField.addTo(binder);
        repositoryRadio.addTo(binder);
        getEditorModel().addTo(binder);
        binder.addButton(button);
        binder.finish();

        final EditorLayouts layout = new EditorLayouts();
        layout.addColumnIndentation();
        layout.addColumnNoStretch();
        layout.addColumnBetweenEditorComponents();
        layout.addColumnStretchOnResize();
        layout.addColumnBetweenComponents();
        layout.addColumnNoStretch();

        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowSeparator();

        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        // This stretching row absorbs extra height, so the toggle component in row 14 stays at the
        // bottom.
        layout.addRowStretchOnResize(UISpacings.getInstance().getSeparatorGapY());
        layout.addRowNoStretch();

        layout.addComponent(repositoryRadio.getComponent(), 0, 0, 1, 6, true, true, true, false);
        layout.addComponent(repositoryPanel, 2, 1, 1, 5);
        layout.addEditor(getEditorModel(), 4, 1, 1, 3);
        layout.addComponent(button, 6, 5);
        layout.addComponent(directoryPanel, 6, 3);

        layout.addComponent(fileRadio.getComponent(), 8, 0, 1, 6, true, true, true, false);
        layout.addEditor(repositoryField, 10, 1, 1, 3);
        layout.addEditor(directoryField, 12, 1, 1, 3);

        layout.addComponent(toggle.getComponent(), 14, 0, 1, 6);
        return layout.getContainer();
    }

    /**
     * Set the enabled state
     *
     * @param enabled the new enabled state
     */
    void setEnabledState(boolean enabled) {
        this.enabled = enabled;
        updateControls();
    }

    /**
     * The project name comes from the repository location when it has one, otherwise from the
     * local directory's name.
     */
    private void startCheckOut(RepositoryProfile profile, RepositoryLocation location, File file) {
        final String name;
        if (location.getName() != null) {
            name = location.getName();
        } else {
            name = file.getName();
        }

        ContextFactory contextFactory = repositoryProvider.createRunner(null, owner, svnSettings, listener);

        // The toggle is the CheckOutToggleListener created in the constructor, and it runs the
        // layout check task.
        toggle.start(new CheckRepositoryLayoutTask(profile, file, name, resolver, location, contextFactory, dialog, owner));
    }

    private static void showCheckOut(ExportDialogPanel dialog, RepositoryProfile profile) {
        dialog.setSelection(profile);
        dialog.goToNextPageLater();
    }
}
