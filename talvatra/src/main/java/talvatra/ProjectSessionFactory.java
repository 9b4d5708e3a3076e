/*
 * Creates client contexts whose options follow the current project's settings, or the defaults
 * when no project is open. Each createSession call builds new options and a new authentication
 * manager. That manager is set on the options and also given to the context factory, together with
 * a listener tied to the repository profiles and the svnserve manager.
 */
package talvatra;

public final class ProjectSessionFactory implements ClientContext {
  private final ProjectProvider projectProvider;
  private final ValueSource errorHandler;
  private final ByteCountListener uiHandler;
  private final ProjectDefaultsManager settingsSource;
  private final RepositoryProfiles repository;
  private final SvnServeManager statusMonitor;
  private final Validatable filter;

  public ProjectSessionFactory(ValueSource errorHandler, ProjectProvider projectProvider, ByteCountListener uiHandler, RepositoryProfiles repository, SvnServeManager statusMonitor, Validatable filter, ProjectDefaultsManager settingsSource) {
    this.errorHandler = errorHandler;
    this.projectProvider = projectProvider;
    this.uiHandler = uiHandler;
    this.settingsSource = settingsSource;
    // Only the repository profiles are required; the other collaborators are stored as given.
    this.repository = Preconditions.checkNotNull(repository);
    this.statusMonitor = statusMonitor;
    this.filter = filter;
  }

  public ContextFactory createSession() {
    ClientOptions clientOptions = ClientOptions.create();

    final Project3 project = projectProvider.getProject();
    // With no project and no defaults source, the options keep what ClientOptions.create gives
    // them.
    if (project != null) {
      project.getSettings().applyTo(clientOptions, filter.isValid());
    } else if (settingsSource != null) {
      settingsSource.getDefaults().applyTo(clientOptions, filter.isValid());
    }

    // Timeouts always come from the loaded defaults, not from the project settings.
    final SvnAuthenticationManager authenticationManager = SvnAuthenticationManager.create(TimeoutSettings.loadDefaults(), repository, null, errorHandler);
    clientOptions.setAuthenticationManager(authenticationManager);

    return ContextFactory.create(clientOptions, authenticationManager, uiHandler, new SvnServeSessionListener(this.repository, this.statusMonitor));
  }
}
