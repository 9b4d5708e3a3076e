package talvatra;

/**
 * Services a transaction window needs: notifier, preferences, layout store, window manager, and
 * factories for views and controllers.
 */
public interface TransactionContext extends ViewContextFactory, PreferencesContext {
  PasswordStoreHandle getRepositoryStore();

  TransactionStore getEventBus();

  TransactionPreferences getTransactionPreferences();

  UpdateCheck getSchedule();

  WindowContext getGlobalWindowContext();

  LayoutStore getLayoutStore();

  ProfileEditorContext createView(ProjectEventSource projectSource, ValueSource frameSettings);

  RevisionChooserContext createController(ClientContext clientContext, LayoutProvider window, FormatterProvider actionFactory, MergeInfoFactory revisionSettings);

  AboutPresenter getSessionState();

  AuthProvider getConfig();

  RegistrationData getRegistrationData();

  AbstractInfoFile getFileStatus();

  /**
   * Where the windows' work runs; the transactions window's log actions hand theirs to it.
   */
  ActionContext2 getLayoutConfig();

  TalvaTraServicesImpl getPreferences();

  EditorFactory getToolbarSource();

  StartupController getMenus();

  /**
   * Makes the client contexts of the transactions window from the project defaults.
   */
  ProjectDefaultsManager getClientFactory();

  /**
   * The licence state the transactions window's clients run under.
   */
  Validatable getMainContext();

}
