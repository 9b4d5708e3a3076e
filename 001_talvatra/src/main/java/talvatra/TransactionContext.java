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

  WindowContext getWorkspace2();

  LayoutStore getLayoutStore();

  ProfileEditorContext createView(ProjectEventSource projectSource, ValueSource frameSettings);

  RevisionChooserContext createController(ClientContext clientContext, LayoutProvider window, FormatterProvider actionFactory, MergeInfoFactory revisionSettings);

  AboutPresenter getSessionState();

  AuthProvider getConfig();

  RegistrationData getRegistrationData();

  AbstractInfoFile getFileStatus();

  TalvaTraServicesImpl getPreferences();

  EditorFactory getToolbarSource();

  StartupController getMenus();

}
