/*
 * First page of the working-copy wizard: it asks for a local directory and checks it before the
 * wizard moves on. The page registers itself as the validator of its path field, so visit rejects
 * an empty, missing or non-directory path. proceed runs all validators and asks for confirmation
 * when the directory has no admin subdirectory. It then hands the directory to the wizard and
 * advances. onBeforeShow and onNext cast the dialog to the wizard and forward to initialize and
 * proceed.
 */
package talvatra;

import java.io.File;

import javax.swing.JComponent;

final class ChooseDirectoryPage extends ValidatedPage implements ActionVisitor
{
    private final FilePathField directoryField;
    private final JComponent component;
    private final ValueSource context;

    public ChooseDirectoryPage(final ValueSource context, final OpenWorkingCopyWizard wizard)
    {
      super("Choose Directory", wizard);

      this.context = Preconditions.checkNotNull(context);
      this.directoryField = new FilePathField("Versioned Directory", context);

      this.component = createDirectoryComponent();

      // Registering this page as the visitor means visit is called for directoryField whenever the
      // page validates.
      getValidationResult().addValidator(directoryField, this);
    }

    @Override
    public JComponent getComponent()
    {
      return component;
    }

    public void visit(final FormElement element) throws ValidationException
    {
      if (element == directoryField)
      {
        final File file = directoryField.getFile(true);

        if (file == null)
        {
          throw new ValidationException("Please choose a versioned directory.");
        }
        if (!file.exists())
        {
          throw new ValidationException("The specified directory does not exist.");
        }
        if (!file.isDirectory())
        {
          throw new ValidationException("The specified path is no directory.");
        }
      }
    }

    public void proceed(final OpenWorkingCopyWizard wizard)
    {
      if (!validateAll())
      {
        return;
      }

      final File file = directoryField.getFile(true);
      // The admin directory is looked up inside the chosen directory. A missing one is not a
      // validation error, only a reason to ask the user.
      final boolean hasAdminDir = FileUtil.hasAdminDir(new File(file, WorkingCopyUtils.ADMIN_DIR_NAME), false);

      // With an admin directory the dialog is skipped. Declining it leaves the page open and the
      // wizard's directory unchanged.
      if (!hasAdminDir && !Dialogs.confirm(getName(), "Are you sure to use this unversioned directory?",
        "The directory seems not to be under Subversion control.", "Continue", false, context))
      {
        return;
      }

      // The directory is set before super.onNext, so the following project page already holds the
      // directory's name and any project rooted there.
      wizard.setWorkingCopyDir(file);

      super.onNext(wizard);
    }

    public void initialize(final OpenWorkingCopyWizard wizard)
    {
      super.onBeforeShow(wizard);

      // Only on systems with a Unix separator, and only while the field holds no file, the home
      // directory is filled in as a starting point. A path the user entered is kept when the page
      // is shown again.
      if (Platform.isUnixSeparator() && directoryField.getFile(false) == null)
      {
        directoryField.setTextValue(System.getProperty("user.home"));
      }
    }

    @Override
    public String getHeader()
    {
      return "Choose the root directory of the existing working copy.";
    }

    private JComponent createDirectoryComponent()
    {
      directoryField.addTo(LayoutContext.createDefault());
      return EditorLayouts.createEditor(directoryField);
    }

    @Override
    public void onNext(final WizardDialog d)
    {
      proceed((OpenWorkingCopyWizard) d);
    }

    @Override
    public void onBeforeShow(final WizardDialog d)
    {
      initialize((OpenWorkingCopyWizard) d);
    }
}
