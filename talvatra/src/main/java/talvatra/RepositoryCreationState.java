package talvatra;

import java.io.File;

import javax.swing.JComponent;

/**
 * The wizard of Repository > Setup: the location of the new repository, the svnadmin and svnserve
 * executables and the account that may write to it. Finishing creates the repository in the
 * background (RepositoryCreator); on success the wizard shows how to serve it (ServeSvnservePage),
 * whose settings apply when the wizard is closed.
 */
final class RepositoryCreationState extends WizardDialog {
  private final DefaultErrorHandler errorHandler;
  private final ActionContext2 context;
  private final SvnExecutableSettings configuration;
  private final RepositoryProfiles repositories;
  private final ValueSource owner;
  private final TaskPanel taskPanel;
  private File repositoryDir;
  private SvnProfile profile;
  private boolean importOption;

  RepositoryCreationState(SvnExecutableSettings configuration, RepositoryProfiles repositories, ActionContext2 context, ValueSource owner) {
    this(new DefaultErrorHandler(owner), configuration, repositories, context, owner);
  }

  private RepositoryCreationState(DefaultErrorHandler errorHandler, SvnExecutableSettings configuration, RepositoryProfiles repositories,
                                  ActionContext2 context, ValueSource owner) {
    super(errorHandler);
    this.errorHandler = errorHandler;
    this.configuration = configuration;
    this.repositories = repositories;
    this.context = context;
    this.owner = owner;
    setTitle(LocalRepositoryTexts.getSetupTitle());

    taskPanel = new TaskPanel(this, true, SerialDispatcher.wrap(context));

    addPage(new NewRepositoryPage(owner));
    final ExecutablesPage executablesPage = new ExecutablesPage(this, configuration, taskPanel, owner);
    executablesPage.loadSettings();
    addPage(executablesPage);
    addPage(new AccountPage());
    // Shown once the repository exists, in place of the pages (see tryFinish).
    showPage(new ServeSvnservePage());

    initialize();
  }

  public ActionContext2 getContext() {
    return context;
  }

  public DefaultErrorHandler getErrorHandler() {
    return errorHandler;
  }

  public File getRepositoryDir() {
    return repositoryDir;
  }

  public void setRepositoryDir(File repositoryDir) {
    this.repositoryDir = repositoryDir;
  }

  /**
   * @return the profile of the created repository, null before it exists
   */
  public SvnProfile getProfile() {
    return profile;
  }

  public void setProfile(SvnProfile profile) {
    this.profile = profile;
  }

  /**
   * Whether the user wants to import a project into the new repository once the wizard closes.
   */
  public boolean isImportOption() {
    return importOption;
  }

  public void setImportOption(boolean importOption) {
    this.importOption = importOption;
  }

  public void goToNextPage() {
    goToPage(getNextPage());
  }

  /**
   * The account that may write to the repository. Finishing this page creates the repository.
   */
  private final class AccountPage extends WizardPage {
    private final TextFieldItem usernameField = new TextFieldItem(LocalRepositoryTexts.getUsernameFieldLabel());
    private final PasswordField passwordField = new PasswordField(LocalRepositoryTexts.getPasswordLabel());
    private final JComponent component;

    AccountPage() {
      super(LocalRepositoryTexts.getUsernameLabel());
      usernameField.setColumns(20);
      passwordField.setColumns(20);

      final LayoutContext layout = LayoutContext.create();
      usernameField.addTo(layout);
      passwordField.addTo(layout);
      layout.finish();

      final EditorLayouts editors = new EditorLayouts();
      editors.addColumnNoStretch();
      editors.addColumnBetweenEditorComponents();
      editors.addColumnStretchOnResize();
      editors.addRowNoStretch();
      editors.addRowBetweenComponents();
      editors.addRowNoStretch();
      editors.addRowBetweenComponents();
      editors.addRowNoStretch();
      editors.addEditor(usernameField, 0, 0);
      editors.addEditor(passwordField, 2, 0);
      editors.addComponent(WrappingTextLabel.createWrapped(LocalRepositoryTexts.getPasswordWarning(), SystemFonts.getSmallFont(), 300), 4, 2);
      component = editors.getContainer();
    }

    @Override
    public String getHeader() {
      return LocalRepositoryTexts.getAccessDescription();
    }

    @Override
    public JComponent getComponent() {
      return component;
    }

    /**
     * Both a username and a password are needed, svnserve's passwd file takes no empty entry.
     */
    @Override
    public void checkCanLeave(WizardDialog dialog) throws InvalidFormatException {
      if (usernameField.getTextOrNull() == null) {
        throw new InvalidFormatException(usernameField, "Please enter the username.");
      }
      if (passwordField.getTextOrNull() == null) {
        throw new InvalidFormatException(passwordField, "Please enter the password.");
      }
    }

    @Override
    public void onFinish(WizardDialog dialog) {
      taskPanel.execute2(LocalRepositoryTexts.getCreatingTitle(), null,
          new RepositoryCreator(RepositoryCreationState.this, repositoryDir, usernameField.getTextOrNull(), passwordField.getTextOrNull(),
                                configuration, repositories, context, owner));
    }
  }
}
