/*
 * Gathers the services of one session, which it receives once at construction, and builds two
 * objects from them: a WorkspaceHub and a ManagerHolder. The same hub is handed out as the merge
 * info factory, the revision context source and the log settings context. The workspace view is
 * made from the hub on first request. Windows such as StatusTreePanel pull settings, profiles and
 * licensing from here.
 */
package talvatra;

public final class SessionContext2 implements FormatterProvider, LayoutProvider
{
	private final Environment environment;
	private final ServerSettings serverSettings;
	private final WindowContext windowContext;
	private final FileConsumer fileConsumer;
	private final Preferences preferences;
	private final LayoutStore layoutStore;
	private final AuthProvider authProvider;
	private final RepositoryProfiles repositoryProfiles;
	private final SvnServeManager svnServeManager;
	private final AcceleratorSettings acceleratorSettings;
	/**
	 * Package-visible so that ProjectSettingsProvider can read it directly.
	 */
	final ProjectSettings projectSettings;
	private final ProjectContext projectContext;
	private final ListenerRegistry listenerRegistry;
	private final ProjectList projectList;
	private final MenuActions2 menuActions;
	private final TransactionStore transactionStore;
	private final TalvaTraServicesImpl services;
	private final CommitItemFactoryRegistry commitFactories;
	private final ActionDescriber actionDescriber;
	private final ProfessionalLicense professionalLicense;
	private final EditorFactory editorFactory;
	private final ViewContextFactory viewContextFactory;
	private final WorkspaceHub hub;
	private final ActionContext2 actionContext;
	private final ManagerHolder managerHolder;
	/**
	 * The only field that is not final, because it is set on first use by getWorkspaceView.
	 */
	private WorkspaceView workspaceView;

	public SessionContext2(Environment environment, ServerSettings serverSettings, FileConsumer fileConsumer,
						   WindowContext windowContext, Preferences preferences, LayoutStore layoutStore,
						   AuthProvider authProvider, RepositoryProfiles repositoryProfiles, SvnServeManager svnServeManager,
						   AcceleratorSettings acceleratorSettings, ProjectContext projectContext,
						   ListenerRegistry listenerRegistry, ProjectList projectList, MenuActions2 menuActions,
						   TransactionStore transactionStore, TalvaTraServicesImpl services,
						   CommitItemFactoryRegistry commitFactories, ActionDescriber actionDescriber,
						   ProfessionalLicense professionalLicense, ActionContext2 actionContext,
						   EditorFactory editorFactory, ViewContextFactory viewContextFactory)
	{
		this.environment = environment;
		this.serverSettings = serverSettings;
		this.windowContext = windowContext;
		this.fileConsumer = fileConsumer;
		this.preferences = preferences;
		this.layoutStore = layoutStore;
		this.authProvider = authProvider;
		this.repositoryProfiles = repositoryProfiles;
		this.svnServeManager = svnServeManager;
		this.acceleratorSettings = acceleratorSettings;
		this.services = services;
		this.commitFactories = commitFactories;
		this.actionDescriber = actionDescriber;
		this.professionalLicense = professionalLicense;
		this.editorFactory = editorFactory;
		this.viewContextFactory = viewContextFactory;
		// Taken from the server settings' default project settings, not from a constructor argument.
		// This must be assigned before the hub below is built.
		projectSettings = serverSettings.getDefaultProjectSettings();
		this.projectContext = projectContext;
		this.listenerRegistry = listenerRegistry;
		this.projectList = projectList;
		this.menuActions = menuActions;
		this.transactionStore = transactionStore;

		// The hub reads project settings through a provider that asks this object on each call,
		// instead of receiving a copy.
		hub = new WorkspaceHub(new ProjectSettingsProvider(this), preferences, acceleratorSettings,
				projectContext.getSettingsProvider(), listenerRegistry, commitFactories,
				services, professionalLicense);

		// This session is passed three times, in the roles the ManagerHolder constructor asks for.
		// The action context comes straight from the argument, because the field is only assigned
		// below.
		managerHolder = new ManagerHolder(hub, actionContext, this, this, this,
				SizedFrame.createFactory(windowContext.getManager()));

		this.actionContext = actionContext;
	}

	/**
	 * A new formatter is made on each call.
	 */
	public MessageFormatter getFormatter()
	{
		return new DefaultFormatter();
	}

	/**
	 * Returns null for any child location.
	 */
	public RepositoryLocation getParentUrl(RepositoryLocation childRepositoryLocation)
	{
		return null;
	}

	public LayoutStore getLayoutStore()
	{
		return layoutStore;
	}

	public Environment getEnvironment()
	{
		return environment;
	}

	public ServerSettings getServerSettings()
	{
		return serverSettings;
	}

	public FileConsumer getFileConsumer()
	{
		return fileConsumer;
	}

	public WindowContext getWindowContext()
	{
		return windowContext;
	}

	public Preferences getPreferences()
	{
		return preferences;
	}

	public AuthProvider getAuthProvider()
	{
		return authProvider;
	}

	public RepositoryProfiles getRepositoryProfiles()
	{
		return repositoryProfiles;
	}

	public SvnServeManager getSvnServeManager()
	{
		return svnServeManager;
	}

	public AcceleratorSettings getAcceleratorSettings()
	{
		return acceleratorSettings;
	}

	public ProjectSettings getProjectSettings()
	{
		return projectSettings;
	}

	public ProjectContext getProjectContext()
	{
		return projectContext;
	}

	public ListenerRegistry getListenerRegistry()
	{
		return listenerRegistry;
	}

	public ProjectList getProjectList()
	{
		return projectList;
	}

	public MenuActions2 getMenuActions()
	{
		return menuActions;
	}

	public TransactionStore getTransactionStore()
	{
		return transactionStore;
	}

	public TalvaTraServicesImpl getServices()
	{
		return services;
	}

	public CommitItemFactoryRegistry getCommitFactories()
	{
		return commitFactories;
	}

	public ActionDescriber getActionDescriber()
	{
		return actionDescriber;
	}

	public ActionContext2 getActionContext()
	{
		return actionContext;
	}

	/**
	 * Fetched from the license object on each call, so a changed license shows up right away.
	 */
	public LicenseInfo getLicenseInfo()
	{
		return professionalLicense.getLicense();
	}

	public ProfessionalLicense getProfessionalLicense()
	{
		return professionalLicense;
	}

	/**
	 * getHub, getRevisionContextSource and getLogSettingsContext all return the same hub object.
	 */
	public MergeInfoFactory getHub()
	{
		return hub;
	}

	public RevisionContextSource getRevisionContextSource()
	{
		return hub;
	}

	/**
	 * The hub as the settings of the log windows and of the commit dialog.
	 */
	public LogSettingsContext getLogSettingsContext()
	{
		return hub;
	}

	/**
	 * Made on first call and reused afterwards.
	 */
	public WorkspaceView getWorkspaceView()
	{
		if (workspaceView == null)
			workspaceView = new WorkspaceView(hub, commitFactories);
		return workspaceView;
	}

	public ManagerHolder getManagerHolder()
	{
		return managerHolder;
	}

	/**
	 * The factory receives this session together with the caller's event source and value source.
	 */
	public ViewContext createViewContext(ProjectEventSource events, ValueSource source)
	{
		return viewContextFactory.create(this, events, source);
	}

	public EditorFactory getEditorFactory()
	{
		return editorFactory;
	}
}
