/*
 * A wizard page where the user picks either the free edition, which is fetched by a download task,
 * or a registered edition backed by a license file they choose. Both radio buttons report to
 * onMessage, which reruns updateState so the file field is enabled only while accepted is true and
 * the registered choice is selected. Leaving the page runs validate, which reads and checks the
 * file only for the registered choice. Next or Finish then either starts the download in the task
 * panel or advances the dialog. LicenseTaskPanel writes the accepted flag.
 */
package talvatra;

import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

public final class LicensePage extends ValidatedPage implements MessageListener, ActionVisitor {
  private final RadioButtonItem freeButton;
  private final RadioButtonItem registeredButton;
  private final FileChooserField licenseFile;
  private final JComponent component;
  private final TaskPanel taskPanel;
  private final File currentFile;
  private final ValueSource context;
  final AbstractInfoFile infoFile;
  final EditionInfo editionInfo;
  private final JComponent freeDescriptionLabel;
  private final JComponent registeredDescriptionLabel;
  /**
   * Starts true. LicenseTaskPanel overwrites it each time its busy state changes, and updateState
   * reads it to enable or disable the controls.
   */
  boolean accepted = true;

  public LicensePage(DocumentWindow2 panelHost, Dispatcher dispatcher, File currentFile, ValueSource context, int messageWidth, AbstractInfoFile infoFile, EditionInfo editionInfo) {
    super(LicenseMessages.programEditionLabel(), panelHost);
    // The collaborators are checked before any component is created.
    this.currentFile = (File)Preconditions.checkNotNull(currentFile);
    this.context = (ValueSource)Preconditions.checkNotNull(context);
    this.infoFile = (AbstractInfoFile)Preconditions.checkNotNull(infoFile);
    this.editionInfo = (EditionInfo)Preconditions.checkNotNull(editionInfo);
    this.taskPanel = new LicenseTaskPanel(this, panelHost, false, dispatcher);
    // A single ButtonGroup for both buttons keeps the free and registered choices mutually
    // exclusive.
    ButtonGroup selection = new ButtonGroup();
    this.freeButton = new RadioButtonItem(editionInfo.getFreeLabel(), selection);
    this.registeredButton = new RadioButtonItem(editionInfo.getRegisteredLabel(), selection);
    this.licenseFile = new FileChooserField(LicenseMessages.licenseFileLabel(), FileChooserFactory.create(null, null, null), context);
    this.freeDescriptionLabel = WrappingTextLabel.createWrapped(editionInfo.getFreeDescription(), SystemFonts.getSmallFont(), messageWidth);
    this.registeredDescriptionLabel = WrappingTextLabel.createWrapped(editionInfo.getRegisteredDescription(), SystemFonts.getSmallFont(), messageWidth);
    // Both buttons notify onMessage, which keeps the file field in step with the selection.
    this.freeButton.addListener(this);
    this.registeredButton.addListener(this);
    // The free button is the starting choice. loadLicenseFile calls the same method on the
    // registered button when it finds a current license file.
    this.freeButton.selectIfFirst();
    this.component = this.buildPanel();
    this.addVisitors(this.getValidationResult());
  }

  @Override
  public JComponent getComponent() {
    return this.component;
  }

  public void onMessage(ChangeEvent2 message) {
    this.updateState();
    // Focus moves into the file field only for a change from the registered button, and only if
    // updateState has just enabled the field.
    if (message == this.registeredButton && this.licenseFile.isEnabled()) {
      this.licenseFile.setFocus(false);
    }

  }

  public void visit(FormElement element) throws ValidationException {
    // Of the three visited elements, only the file field is checked here. A missing file fails
    // with the choose-file hint.
    if (element == this.licenseFile && this.licenseFile.getFile() == null) {
      throw new ValidationException(LicenseConstants.getChooseFileHint());
    }
  }

  public void validate(DocumentWindow2 dialog) throws InvalidFormatException {
    // The free choice leaves nothing to check.
    if (!this.registeredButton.isSelected()) {
      return;
    }

    File file = this.licenseFile.getFile();
    // The registered path needs a chosen file before readInfo runs.
    Preconditions.checkNotNull(file);
    InfoResult result;
    try {
      // A LicenseException gets the fixed invalid-file detail. Any other exception shows its own
      // message after "Details: ". Both errors point at the file field.
      result = this.infoFile.readInfo(file);
    } catch (LicenseException ignored) {
      throw new InvalidFormatException(this.licenseFile, LicenseConstants.getInvalidFileMessage(), LicenseConstants.getInvalidFileDetail());
    } catch (Exception e) {
      throw new InvalidFormatException(this.licenseFile, LicenseConstants.getInvalidFileMessage(), "Details: " + e.getMessage());
    }

    // The edition's visitor sees every result that was read, including one whose info is null,
    // before the check below rejects it.
    if (result != null) {
      result.accept(this.editionInfo.buildVisitor(this.context));
    }

    // A null result and a result with no info are both rejected with the generic
    // InvalidFormatException, so checkCanLeave fails as well.
    if (result == null || result.getInfo() == null) {
      throw InvalidFormatException.create();
    }
  }

  public void proceed(DocumentWindow2 dialog) {
    // Free choice: a download task is built from the info file location, context, dialog and
    // edition info, and runs in the task panel. The registered choice moves the dialog straight
    // on.
    if (this.freeButton.isSelected()) {
      this.taskPanel.execute2("Requesting license", "Please wait a few moments.", new LicenseDownloadTask(this.infoFile.getInfoFile(), this.context, dialog, this.editionInfo));
    } else {
      dialog.onNext();
    }

  }

  /**
   * Runs the license request in the page's task panel; Retry of a failed request hands it in again.
   */
  void attachSession(ConnectionSession session) {
    this.taskPanel.execute2("Requesting license", "Please wait a few moments.", session);
  }

  public void finish(DocumentWindow2 window) {
    // Finish behaves exactly like Next.
    this.proceed(window);
  }

  @Override
  public String getHeader() {
    return LicenseMessages.chooseEditionText(this.editionInfo.getEditionName());
  }

  public File getLicenseFile() {
    // Returns null whenever the free choice is selected, even if a file was chosen earlier.
    return this.registeredButton.isSelected() ? this.licenseFile.getFile() : null;
  }

  public void loadLicenseFile() {
    // Looks for an existing license file based on currentFile. If one is found, it is preloaded
    // and the registered choice is selected. updateState runs either way so the controls match.
    File file = this.infoFile.findCurrentFile(this.currentFile);
    if (file != null) {
      this.licenseFile.setFile(file);
      this.registeredButton.selectIfFirst();
    }

    this.updateState();
  }

  private void addVisitors(ComponentVisitorListener registrar) {
    // All three elements share this page as their visitor, and visit tells them apart by identity.
    registrar.onVisit(this.freeButton, this);
    registrar.onVisit(this.registeredButton, this);
    registrar.onVisit(this.licenseFile, this);
  }

  final void updateState() {
    // The file field is enabled only when accepted is true and the registered button is selected.
    // Both description labels follow accepted alone.
    RadioButtonItem.setGroupSelected(this.accepted, this.freeButton, this.registeredButton);
    this.licenseFile.setEnabled2(this.accepted && this.registeredButton.isSelected());
    this.freeDescriptionLabel.setEnabled(this.accepted);
    this.registeredDescriptionLabel.setEnabled(this.accepted);
  }

  private JComponent buildPanel() {
    LayoutContext context = LayoutContext.create();
    this.freeButton.addTo(context);
    this.registeredButton.addTo(context);
    this.licenseFile.addTo(context);
    context.prepare();
    // The grid has four columns: indentation, a fixed column, an editor gap and a stretching
    // column. It has nine rows, alternating content and spacing, with a separator in row 3. Each
    // button sits in row 0 or 4 and spans all four columns. Each description sits in row 2 or 6,
    // starting at column 1 and spanning three. The file editor goes in row 8 at column 1.
    EditorLayouts layouts = new EditorLayouts();
    layouts.addColumnIndentation();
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
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addComponent(this.freeButton.getComponent(), 0, 0, 1, 4);
    layouts.addComponent(this.freeDescriptionLabel, 2, 1, 1, 3);
    layouts.addComponent(this.registeredButton.getComponent(), 4, 0, 1, 4);
    layouts.addComponent(this.registeredDescriptionLabel, 6, 1, 1, 3);
    layouts.addEditor(this.licenseFile, 8, 1);
    return layouts.getContainer();
  }

  @Override
  public void onFinish(WizardDialog window) {
    // Each wizard callback casts its WizardDialog to DocumentWindow2, so the page has to be hosted
    // in one.
    this.finish((DocumentWindow2)window);
  }

  @Override
  public void onNext(WizardDialog window) {
    this.proceed((DocumentWindow2)window);
  }

  @Override
  public void checkCanLeave(WizardDialog window) throws InvalidFormatException {
    this.validate((DocumentWindow2)window);
  }
}
