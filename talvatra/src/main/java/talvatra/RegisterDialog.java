/*
 * A dialog for registering by choosing a new license file. The file field must name an existing
 * regular file that differs from the current info file. When runTasks succeeds on dismiss, the
 * file is read and the result goes to RegistrationData.store. The file is then copied over the
 * current info file, register is called and the dialog closes. A read or copy failure shows an
 * error and leaves the dialog open.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class RegisterDialog extends TaskDialog implements ActionVisitor {
  /**
   * Shared between createContentPanel, which adds the file field, and createPrimaryButton, which
   * adds the purchase button.
   */
  private final LayoutContext layout = LayoutContext.create();
  private final AbstractInfoFile infoFile;
  private final ValueSource context;
  private final FileChooserField fileChooser;
  private final RegistrationData data;
  private final String title;

  public RegisterDialog(ValueSource context, AbstractInfoFile infoFile, RegistrationData data) {
    super(data.getVersion(), data.getTitle());
    this.context = (ValueSource)Preconditions.checkNotNull(context);
    this.infoFile = (AbstractInfoFile)Preconditions.checkNotNull(infoFile);
    this.data = (RegistrationData)Preconditions.checkNotNull(data);
    FileChooser chooser = FileChooserFactory.create(null, null, null);
    this.fileChooser = new FileChooserField(RegisterMessages.licenseFileLabel(), chooser, context);
    this.title = RegisterMessages.registerNamed(data.getProductName());
    setTitle(this.title);
    // The close button is relabelled Register and becomes the affirmation button in
    // createPrimaryButton.
    getCloseButton().setText(RegisterMessages.registerLabel());
    this.getRegistrar().onVisit(this.fileChooser, this);
  }

  @NotNull
  @Override
  protected JComponent createContentPanel() {
    this.fileChooser.addTo(this.layout);
    this.layout.prepare();
    EditorLayouts layouts = new EditorLayouts();
    layouts.addColumnNoStretch();
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();
    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    // The message wraps at width 400 and spans all three columns of row 0. After a spacing row,
    // the file editor sits in row 2.
    layouts.addComponent(WrappingTextLabel.createWrapped(this.data.getMessage(), SystemFonts.getSystemFont(), 400), 0, 0, 1, 3);
    layouts.addEditor(this.fileChooser, 2, 0);
    JComponent panel = layouts.getContainer();
    return panel;
  }

  public void visit(FormElement element) throws ValidationException {
    if (element == this.fileChooser) {
      File file = this.fileChooser.getFile();
      // A missing choice, or a path that is not a regular file such as a directory or a deleted
      // file, fails with the choose-file hint.
      if (file == null || !file.isFile()) {
        throw new ValidationException(LicenseConstants.getChooseFileHint());
      }

      // Choosing the current info file is refused, because dismiss would copy that file onto
      // itself.
      if (file.equals(this.infoFile.getInfoFile())) {
        throw new ValidationException(RegisterMessages.sameLicenseFileText());
      }
    }

  }

  @Override
  protected JButton createPrimaryButton(ButtonBar buttons) {
    // The purchase link comes from the request translated for the register code. Its button is
    // added to the shared layout with the other type.
    BrowserLinkAction purchase = RegistrationRequestFactory.create(this.data.getRequest(), "register", this.title, this.context);
    this.layout.add(buttons.createButton(purchase, ButtonType.other));
    // The Register-labelled close button is the affirmation button and is returned as the primary
    // one. The confirm button is given the cancel type.
    JButton button = buttons.addButton(getCloseButton(), ButtonType.affirmation);
    buttons.addButton(this.getConfirmButton(), ButtonType.cancel);
    return button;
  }

  @Override
  public void dismiss() {
    if (this.runTasks()) {
      File file = this.fileChooser.getFile();
      Preconditions.checkNotNull(file);

      InfoResult result;
      try {
        result = this.infoFile.readInfo(file);
      } catch (Exception ignored) {
        Dialogs.showError(this.title, LicenseConstants.getInvalidFileMessage(), LicenseConstants.getInvalidFileDetail(), this.context);
        return;
      }

      if (result != null) {
        // The result is stored even when it has no info, but then dismiss stops and the file is
        // not copied. A null result skips storing and goes straight to the copy.
        this.data.store(this.context, result);
        if (result.getInfo() == null) {
          return;
        }
      }

      try {
        // The dialog closes only after both the copy and register succeed. An IOException,
        // including a MalformedURLException from building the URL, shows the register error with
        // its message.
        FileUtil2.copy(this.fileChooser.getFile().toURI().toURL(), this.infoFile.getInfoFile());
        this.data.register(this.title, this.context);
        super.dismiss();
      } catch (IOException e) {
        Dialogs.showError(this.title, RegisterMessages.registerErrorText(), RegisterMessages.detailsText(e.getMessage()), this.context);
      }

    }
  }
}
