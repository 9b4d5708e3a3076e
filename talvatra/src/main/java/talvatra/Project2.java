/*
 * Holds the state shared by every project window. The constructor loads each store from the
 * project files and preferences, sets up plugin services, menus, the window manager, the svnserve
 * and transaction managers and the update check. The getters then hand these objects out, and the
 * create methods build per-window contexts from them. Construction order matters because later
 * objects take earlier ones as arguments. fireSettingsChanged and saveSettings both write settings
 * back to disk, but they save different sets of stores and handle failure differently. The
 * transactions window and the shutdown hook are guarded by the object's lock.
 */
package talvatra;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public final  class Project2
  implements SpellCheckProvider,
             ActionDescriber, RepositoryBrowserContext, TransactionContext, ProfilesDialogContext,
             ListenerRegistry
  {
  /**
   * Kept in registration order, which is the order fireSettingsChanged calls them; addListener
   * refuses duplicates and removeListener requires the listener to be present, both by equals.
   */
  private final Collection listeners = new LinkedList();
  private final AcceleratorSettings workspaceManager; 
  private final UiSettings workingCopies; 
  private final TransactionPreferences settings; 
  private final Preferences configuration; 
  private final PasswordStoreHandle urlRegistry;
  private final LayoutStore repositoryLocations;
  private final RepositoryProfiles bookmarks;
  private final ProjectDefaultsManager clipboard;
  private final ProjectList preferences;  
  private final TalvaTraServicesImpl projectModel;
  private final TransactionStore statusModel;
  private final CommitItemFactoryRegistry eventBus;

  private final ShellIntegrationHandler tasks;
  private final UpdateCheck updateChecker;
  private final CommandRouter logger;
  private final RegistrationData repositoryBrowser;
  private final ActionContext2 uiContext; 
  /**
   * Built in the field initializer, so it receives this before any constructor statement has run
   * and while the other final fields are still unset.
   */
  private final ProjectContext projectContext = new ProjectContext(this);
  private final AboutPresenter networkSettings;
  
  /**
   * Package-visible because CacheFactory reads it to build the WindowManager.
   */
  final MenuBarBuilder windowManager; 
  private final WindowContext pageCache;
  private final MainMenuBuilder dispatcher;
  private final MenuTraversal commandRunner;
  private final WatchedRefreshService workerPool;
  private final ProfessionalLicense application; 
  private final AuthProvider projectList; 
  private final TransactionManager updateScheduler; 
  private final ServerSettings ignoreRules; 
  private final StartupController menus;
  private final SvnServeManager notifications;
  
  /**
   * Stays null until getErrorHandler first runs; setErrorHandler accepts only one assignment.
   */
  private TransactionFrameManager errorHandler;
  /**
   * Written by setShutdownHook and read by startSession, both under this object's lock.
   */
  private ProjectCallback shutdownHook;
  
  public Project2(final Set projectFiles, final AppDirectories appDirectories,
                          final ProfessionalLicense application,
                          final Translator translator, final Preferences configuration,
                          final FileMonitor fileMonitor, final ActionContext2 uiContext) {
    this.application = Preconditions.check(application);
    this.uiContext = Preconditions.check(uiContext);
    final LicenseInfo licenseInfo = application.getLicenseInfo();

    this.repositoryLocations = LayoutStore.load(projectFiles, licenseInfo);
    this.projectList = AuthProvider.create(projectFiles);
    this.settings = TransactionPreferences.load(projectFiles);
    this.configuration = configuration;
    this.ignoreRules = ServerSettings.load(projectFiles, this.configuration);
    // Loaded before the profile list because RepositoryProfiles.load on the next line takes it.
    this.urlRegistry = RepositoryProfiles.loadPasswordStore(projectFiles);
    this.bookmarks = RepositoryProfiles.load(projectFiles, this.urlRegistry);
    this.preferences = ProjectList.load(projectFiles, this.configuration, licenseInfo);
    this.clipboard = ProjectDefaultsManager.load(projectFiles, this.configuration);
    // Needs the AuthProvider created above, so it must stay after it.
    this.statusModel = TransactionStore.load(projectList, projectFiles);
    this.eventBus = new CommitItemFactoryRegistry();
    // The registry already holds the default factory when it is passed to projectModel below.
    this.eventBus.addFactory(new CommitItemFactoryImpl(licenseInfo));

    // Set before plugins are loaded.
    System.setProperty("talvatra.versionString", ProductInfo.getInstance().getVersion());

    // create plugin loader
    final PluginLoader pluginLoader = new PluginLoader(application);

    this.projectModel = new TalvaTraServicesImpl(appDirectories, this.configuration,
            this.preferences, this.repositoryLocations, this.eventBus);

    // 先加载插件包
    if (licenseInfo.isValid()) {
      // With an invalid license no plugins are loaded into projectModel.
      pluginLoader.load(this.projectModel, appDirectories);
    }

//创建项目工作空间中顶部的菜单栏
    this.dispatcher = new MainMenuBuilder(this.projectModel);
    // describe uses the returned traversal together with the builder to label actions.
    this.commandRunner = this.dispatcher.buildMenuBar();

    MenuFactory.buildMenus(this.dispatcher);
    // Accelerator and UI settings take the builder, so they are loaded only after the menus exist.
    this.workspaceManager = AcceleratorSettings.load(projectFiles, this.dispatcher);
    this.workingCopies = UiSettings.load(projectFiles, licenseInfo.isValid(), this.dispatcher);

    // The same registry instance goes to both windowManager and pageCache.
    final ActionSetRegistry globalRegistry = new ActionSetRegistry();

    this.windowManager = new MenuBarBuilder(this, globalRegistry, this.dispatcher);
    this.menus = new StartupController(this, translator);

    // windowManager must already be assigned here because CacheFactory.create reads it; the result
    // is cast from the factory's return type.
    final WindowManager windowManagerInstance = (WindowManager)EdtChecks.callOnEdt(new CacheFactory(this));

    this.pageCache = new WindowContext(windowManagerInstance, globalRegistry);
    // Created before updateScheduler, which takes it as an argument.
    this.notifications = new SvnServeManager(configuration.getSvnserveSettings(), uiContext);
    this.updateScheduler = new TransactionManager(projectList, configuration.getTransactionSettings(),
            bookmarks, notifications, repositoryLocations);

    final ProductInfo productInfo = ProductInfo.getInstance();
    // The check is on unless the system property talvatra.disable-check-for-new-version is set to
    // "true"; the URL may be null; the last argument is "check" or "checking" depending on
    // WordingStyle.useShortForm.
    this.updateChecker = new UpdateCheck(createUpdateCheckUrl(licenseInfo, productInfo),
            productInfo, !Boolean.getBoolean(
            "talvatra.disable-check-for-new-version"),
            licenseInfo.getFreeUpdatesUntil(),
            licenseInfo.getEditionName(),
            configuration.getUpdateCheckSettings(), WordingStyle.useShortForm() ? "check" : "checking");
    
    this.tasks = new ShellIntegrationInstaller(this, appDirectories);
    this.logger = new CommandRouter(uiContext);
    // Gets the same WindowManager instance that backs pageCache.
    this.repositoryBrowser = new RegistrationPrompt(windowManagerInstance, translator, this);
    this.workerPool = new WatchedRefreshService(fileMonitor);
    this.networkSettings = new AboutPresenter(licenseInfo, appDirectories);
  }

  public WindowContext getGlobalWindowContext() {
    return this.pageCache;
  }

  public AuthProvider getConfig() {
    return this.projectList;
  }

  /**
   * Returns the same object as getConfig.
   */
  public AuthProvider getAuthProvider() {
    return getConfig();
  }

  public WindowContext getWindowContext() {
    return getGlobalWindowContext();
  }

  public MenuActions2 getCache() {
    // A new ProjectFactories is made on each call.
    return new ProjectFactories(this);
  }

  public LayoutStore getModel() {
    return this.repositoryLocations;
  }

  public LayoutStore getLayoutStore() {
    return getModel();
  }

  public ListenerRegistry getListeners() {
    return this;
  }

  /**
   * Builds a new dialog context on each call from the shared password store, profiles and svnserve
   * manager, plus the caller's source and controller.
   */
  public ProfileEditorContext createView(final ProjectEventSource projectSource, final ValueSource controller) {
    return new ProfilesDialogContextImpl(this.urlRegistry, this.bookmarks, this.notifications,
            this.configuration.getSvnserveSettings(),
            this.configuration.getWindowBounds(),
            this.configuration.getFormatter().getDateTimeFormat(),
            projectSource,this, controller);
  }

  public ViewContext create(final LayoutProvider layoutProvider, final ProjectEventSource projectSource,
                                         final ValueSource controller) {
    // Built the same way as in createView, then wrapped together with the defaults, auth,
    // preferences and license; getToolbarSource makes a new EditorFactory for every view.
    final ProfilesDialogContextImpl profileDialogContext = new ProfilesDialogContextImpl(
            this.urlRegistry, this.bookmarks, this.notifications, this.configuration.getSvnserveSettings(),
            this.configuration.getWindowBounds(), this.configuration.getFormatter().getDateTimeFormat(), projectSource, this, controller);

    return new ViewContext(profileDialogContext, layoutProvider, this.clipboard, this.projectList,
            getToolbarSource(), this.configuration, this.application.getLicenseInfo(), this.uiContext);
  }

  public void addListener(final ChangeListener2 listener) {
    Preconditions.check(listener);
    // The contains check walks the whole list, so each registration is linear in the number of
    // listeners.
    Preconditions.check(!this.listeners.contains(listener));
    this.listeners.add(listener);
  }

  public void removeListener(final ChangeListener2 listener) {
    Preconditions.check(listener);
    Preconditions.check(this.listeners.contains(listener));
    // LinkedList.remove drops the first element equal to the listener.
    this.listeners.remove(listener);
  }

  public SpellChecker2 getChecker() {
    final SpellChecker spellChecker = this.configuration.getSpellCheck().getChecker();

    // Returns null when the configuration has no checker; otherwise it wraps the checker in a
    // FilteringSpellChecker.
    return spellChecker != null ? new FilteringSpellChecker(spellChecker) : null;
  }

  public Preferences getState() {
    return this.configuration;
  }

  public TransactionPreferences getSettings3() {
    return this.settings;
  }

  public TransactionPreferences getTransactionPreferences() {
    return getSettings3();
  }

  public TransactionStore getEventBus() {
    return this.statusModel;
  }

  /**
   * Refreshes actions and menus and fires transaction settings first, so listeners see the updated
   * state. Only accelerators, UI settings and configuration are saved here; the other stores are
   * saved by saveSettings.
   */
  public void fireSettingsChanged() {
    this.pageCache.getRegistry().updateAll();
    MenuFactory.updateAll();
    this.configuration.getTransactionSettings().fireChanged();

    for ( Iterator iterator = this.listeners.iterator(); iterator.hasNext(); ) {
      final ChangeListener2 listener = (ChangeListener2)iterator.next();

      listener.onChange();
    }

    try {
      // If this save throws, the two saves after it are skipped and the error is shown through the
      // root displayer.
      this.workspaceManager.save();
      this.workingCopies.saveUiSettings();
      // The configuration is saved with the product's major version.
      this.configuration.save(ProductInfo.getInstance().getMajorVersion());
    } catch ( IOException e ) {
      ErrorHandler.handleIoError(e, DialogManager.instance.getRootDisplayer(), LoggerFactory2.getLogger("talvatra.frames"));
    }
  }

  public AcceleratorSettings getWorkspace() {
    return this.workspaceManager;
  }

  public UiSettings getExecutor() {
    return this.workingCopies;
  }

  public PasswordStoreHandle getRepositoryStore() {
    return this.urlRegistry;
  }

  public ProjectContext getPropertyModel() {
    return this.projectContext;
  }

  public RepositoryProfiles getProfileList() {
    return this.bookmarks;
  }

  public ProjectDefaultsManager getPlatformInfo() {
    return this.clipboard;
  }

  public RevisionChooserContext createController(final ClientContext clientContext,
          final LayoutProvider layoutProvider, final FormatterProvider formatterProvider,
          final MergeInfoFactory controller) {
    return new RevisionChooserContext(layoutProvider, clientContext, formatterProvider,
            this.configuration.getFormatter(), this.projectList,
            this.configuration.getWindowBounds(), controller,
            this.configuration.getUiSettings().getSelectionManager(), this.projectContext);
  }

  public ServerSettings getSettings() {
    return this.ignoreRules;
  }

  public ShellIntegrationHandler getApplyController() {
    return this.tasks;
  }

  public LicenseInfo getRuntimeMode() {
    return this.application.getLicenseInfo();
  }

  public MainMenuBuilder getResourceBundle() {
    return this.dispatcher;
  }

  public MenuTraversal getRepositoryTree() {
    return this.commandRunner;
  }

  public SettingsServicesImpl getPageFactoryProvider() {
    return this.projectModel.getSettings();
  }

  public TalvaTraServicesImpl getPreferences() {
    return this.projectModel;
  }

  public ProfessionalLicense getApplication() {
    return this.application;
  }

  public UpdateCheck getSchedule() {
    return this.updateChecker;
  }

  public RegistrationData getRegistrationData() {
    return this.repositoryBrowser;
  }

  public AboutPresenter getSessionState() {
    return this.networkSettings;
  }

  public ActionContext2 getLayoutConfig() {
    return this.uiContext;
  }

  public boolean isLegacyMode() {
    // True while the watched refresh service reports itself active.
    return this.workerPool.isActive();
  }

  public SvnServeManager getSvnServeManager() {
    return this.notifications;
  }

  public EditorFactory getToolbarSource() {
    return EditorFactoryImpl.create(this);
  }

  public CommandRouter getLogger() {
    return this.logger;
  }

  public ProjectList getProjectList() {
    return this.preferences;
  }

  public CommitItemFactoryRegistry getCommitItemFactoryRegistry() {
    return this.eventBus;
  }

  public StartupController getMenus() {
    return this.menus;
  }

  public TransactionManager getUpdateScheduler() {
    return this.updateScheduler;
  }

  /**
   * The transactions window with its tray icon, made when Window > Transactions first asks for it
   * (on the event thread); the icon shows the new-transactions image while a refresh runs.
   */
  public synchronized TransactionFrameManager getErrorHandler() {
    // The method is synchronized, so concurrent first callers create a single instance. Routing
    // through setErrorHandler means any later call to setErrorHandler fails its precondition.
    if (this.errorHandler == null) {
      setErrorHandler(new TransactionFrameManager(this, new TrayHost(getGlobalWindowContext().getManager(),
          Collections.singleton(Icons.getTransactionDefaultIcon()), Collections.singleton(Icons.getTransactionNewIcon()), null),
          this.updateScheduler, new DialogDisplayerHolder()));
    }
    return this.errorHandler;
  }

  public WatchedRefreshService getWorkerPool() {
    return this.workerPool;
  }

  public ProjectWindow startSession() {
    // The window is created before the hook runs. The hook is copied under the lock and run
    // outside it. It is not cleared, so every session start runs it again.
    final ProjectWindow session = ProjectWindow.create(this);
    ProjectCallback shutdownHook;
    
    synchronized (this) {
       shutdownHook = this.shutdownHook;
    }
    
    if (shutdownHook != null) {
       shutdownHook.run();
    }
    
    return session;
  }

  public String describe(final ActionKey actionKey) {
    // The label is looked up from the menu traversal and the menu builder built in the
    // constructor.
    return NameVisitor.labelFor(actionKey, this.commandRunner, this.dispatcher);
  }

  public ListenerRegistry asProject() {
    return this;
  }

  public void saveSettings() {
    try {
      // Saves run in this order, and the first IOException stops the rest; the error is only
      // logged, not shown, unlike fireSettingsChanged.
      this.statusModel.save(this.bookmarks);
      this.settings.save();
      this.ignoreRules.save();
      this.projectList.flush();
      this.preferences.save(this.configuration);
      this.clipboard.save(this.configuration);
      
      // Pruned against the profiles before those profiles are saved on the next step.
      this.repositoryLocations.pruneAndSave(this.bookmarks);
      
      this.bookmarks.save(this.urlRegistry);
      
      this.workspaceManager.save();
      this.workingCopies.saveUiSettings();
      this.configuration.save(ProductInfo.getInstance().getMajorVersion());
    } catch (IOException e) {
      LoggerFactory2.getLogger("talvatra.settings").error("failed to save settings", e);
    }
  }

  /**
   * The settings queue of a window that runs its commands on the given jobs (see TaskQueue).
   */
  public TaskQueue createTaskQueue(final RunnableManager jobs) {
    // Each call returns a new queue bound to this project.
    return new TaskQueue(this, jobs);
  }

  public ServiceContext createLoader(final ChangeReportContext changeReportContext,
          final Environment callback) {
    return new ServiceContext(changeReportContext, this, this.clipboard,
            this.configuration, getRuntimeMode(), this.uiContext, this.pageCache, callback);
  }

  /**
   * Builds, for example, "<base>?type=<edition>&version=<version>&os=Linux". The base can be
   * overridden with talvatra.update-check-url. A malformed result gives null.
   */
  private static URL createUpdateCheckUrl(final LicenseInfo licenseInfo, final ProductInfo productInfo) {
    try {
      return new URL(System.getProperty("talvatra.update-check-url", "http://updates.example/autoupdate") +
              "?type=" + licenseInfo.getEditionName() +
              "&version=" + productInfo.getVersion() +
              "&os=" + System.getProperty("os.name"));
    } catch (MalformedURLException e) {
    }

    return null;
  }

  public AbstractInfoFile getFileStatus() {
    // Returns the license object itself, viewed as an AbstractInfoFile.
    return getApplication();
  }

  public Validatable getContext() {
    // Both getContext and getMainContext return the current license info.
    return getRuntimeMode();
  }

  public ProjectDefaultsManager getClientFactory() {
    return getPlatformInfo();
  }

  public Validatable getMainContext() {
    return getContext();
  }

  public void setErrorHandler(final TransactionFrameManager errorHandler) {
    // Allows a single assignment; getErrorHandler relies on this by calling it only while the
    // field is null.
    Preconditions.check(this.errorHandler == null);
    this.errorHandler = errorHandler;
  }

  public synchronized void setShutdownHook(final ProjectCallback shutdownHook) {
    this.shutdownHook = shutdownHook;
  }
}
