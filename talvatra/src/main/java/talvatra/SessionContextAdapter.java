/*
 * Exposes one set of settings through the several context interfaces it implements, so one object
 * can be handed to code expecting any of them. Most getters fetch the preferences from the session
 * anew on each call rather than caching them, then walk down to a sub-setting. The rest read from
 * the browser model, the project defaults manager, the session's listeners and workspace, or the
 * entry list given at construction.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class SessionContextAdapter implements RevisionContextSource, LogSettingsContext, ProjectSettingsSource, ApplicationContext, SettingsProvider2 {
  @NotNull
  private final RepositoryBrowserModel profile;
  @NotNull
  private final PreferencesContext session;
  @NotNull
  private final List entries;
  @NotNull
  private final ProjectDefaultsManager environment;

  public SessionContextAdapter(@NotNull RepositoryBrowserModel profile,
                               @NotNull PreferencesContext session,
                               @NotNull List entries,
                               @NotNull ProjectDefaultsManager environment) {
    this.session = session;
    this.entries = entries;
    this.profile = Preconditions.checkNotNull(profile);
    this.environment = Preconditions.checkNotNull(environment);
  }

  @NotNull
  public CheckoutSettings getCheckoutSettings() {
    return getSessionState().getActionSettings().getCheckoutSettings();
  }

  @NotNull
  public ListenerRegistry getPathResolver() {
    return session.getListeners();
  }

  @NotNull
  public GlobalTextSettings getClientSettings() {
    return getSessionState().getGlobalTextComponentSettings();
  }

  @NotNull
  public TextComponentViewSettings getFileSet() {
    // Text settings nested in the compare editor settings, reached through getRepositoryAccess.
    return getRepositoryAccess().getTextSettings();
  }

  @NotNull
  public CompareEditorSettings getRepositoryAccess() {
    return getSessionState().getDefaultViewSettings().getCompareEditorSettings();
  }

  @NotNull
  public CompareSettings getStatusProvider() {
    return getSessionState().getActionSettings().getCompareSettings();
  }

  @NotNull
  public LogSettings getLogSettings() {
    return getSessionState().getActionSettings().getLogSettings();
  }

  @NotNull
  public ChangeSetSettings getChangeSetSettings() {
    return getSessionState().getActionSettings().getChangeSetSettings();
  }

  @NotNull
  public EncodingFactory getFileEditorFactory() {
    // Each call invokes createPersistentState, and getRevisionSource does the same, so both return
    // whatever the model produces per call.
    return profile.createPersistentState();
  }

  @NotNull
  public EditorSettings getEditorSettings() {
    return getSessionState().getActionSettings().getEditorSettings();
  }

  @NotNull
  public EncodingProperty getRevisionSource() {
    return profile.createPersistentState();
  }

  @NotNull
  public ProjectFrameSettings getPreferences() {
    return getSessionState().getWindowBounds();
  }

  @NotNull
  public RefreshSettings getSettings() {
    return getSessionState().getActionSettings().getRefreshSettings();
  }

  @NotNull
  public RevisionGraphSettings2 getNodeSource() {
    return getSessionState().getActionSettings().getRevisionGraphSettings2();
  }

  /**
   * Reads revision graph settings from the project defaults, whereas getNodeSource reads the
   * session's second revision graph settings.
   */
  @NotNull
  public RevisionGraphSettings getPathSource() {
    return environment.getDefaults().getOptions().getRevisionGraphSettings();
  }

  @NotNull
  public AcceleratorSettings getTaskRunner() {
    return session.getWorkspace();
  }

  @NotNull
  public DateFormatProvider getContext() {
    return getSessionState().getFormatter();
  }

  @NotNull
  public RecursionSettings getRecursionSettings() {
    return getSessionState().getUiSettings();
  }

  @NotNull
  public KeyBindings getFileInfo() {
    // Key bindings, like the recursion depth below, come from the action settings nested under the
    // global text component settings, not from the session's top-level action settings used above.
    return getSessionState().getGlobalTextComponentSettings().getActionSettings().getKeyBindings();
  }

  public int getDepth() {
    return getSessionState().getGlobalTextComponentSettings().getActionSettings().getRecursionDepth();
  }

  @NotNull
  public BrowserListener getRepositoryInfo() {
    return getSessionState().getUiSettings().getBrowserListener();
  }

  @NotNull
  public List getEntries() {
    // The list passed in at construction, returned as it is.
    return entries;
  }

  @NotNull
  public Validatable getMessageLog() {
    return profile.getSettings().getValidator();
  }

  @NotNull
  public Validatable getLayoutSettings() {
    // The same validator as getMessageLog, offered under a second interface method.
    return getMessageLog();
  }

  @NotNull
  public ProjectSettings getProjectSettings() {
    return environment.getProjectSettings();
  }

  @NotNull
  private Preferences getSessionState() {
    // Fetched from the session on every call and never stored in a field.
    return session.getState();
  }
}
