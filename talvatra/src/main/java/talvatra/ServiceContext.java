/*
 * Holds a fixed set of collaborators, all set at construction, and hands them out through getters.
 * The formatter is taken once from the UI settings of the given Preferences, and the Preferences
 * object itself is not kept. getPreferences returns the WindowContext passed in as windowRegistry.
 */
package talvatra;

public final class ServiceContext {
	private final ProfilesDialogContext repositoryInfo;
	private final ProjectDefaultsManager sessionFactory;
	private final WindowContext preferences;
	private final ChangeReportContext workspace;
	private final Environment environment;
	private final BrowserListener formatter;
	private final Validatable actionRegistry;
	private final ActionContext2 timer;

	public ServiceContext(ChangeReportContext workspace, ProfilesDialogContext repositoryInfo,
                    ProjectDefaultsManager sessionFactory,
                    Preferences prefs,
                    Validatable actionRegistry,
                    ActionContext2 actionContext,
                    WindowContext windowRegistry,
                    Environment environment

	) {
		this.repositoryInfo = repositoryInfo;
		this.sessionFactory = sessionFactory;
		this.preferences = windowRegistry;
		this.workspace = workspace;
		this.environment = environment;
		// Only the listener from the UI settings is stored; prefs is not referenced after the
		// constructor.
		this.formatter = prefs.getUiSettings().getListener();
		this.actionRegistry = actionRegistry;

		timer = actionContext;
	}

	public ProjectDefaultsManager getSessionFactory() {
		return sessionFactory;
	}

	public ProfilesDialogContext getRepositoryInfo() {
		return repositoryInfo;
	}

	public BrowserListener getFormatter() {
		return formatter;
	}

  public Validatable getActionRegistry() {
		return actionRegistry;
	}

	public ActionContext2 getTimer() {
		return timer;
	}

  public WindowContext getPreferences() {
    return preferences;
  }

  public ChangeReportContext getWorkspace() {
    return workspace;
  }

  public Environment getEnvironment() {
    return environment;
  }
}
