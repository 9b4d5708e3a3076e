package talvatra;

/**
 * What the patch and dry-merge windows need about the working-copy target they act on: its root
 * and path, and the project's context, settings, window and job services. Built by the apply-patch
 * and merge actions and handed on to PatchApplier, ApplyPatchFrame, DryMergeOperation and
 * DryMergePanel. Each getter name its readers use returns the part it stands for.
 */
public final class WcTargetContext {
  private final Context context;
  private final RepoPath root;
  private final RepoPath target;
  private final TaskQueue project;
  private final WindowContext windowContext;
  private final RunnableManager jobQueue;
  private final Validatable repositoryInfo;
  private final WindowCache windows;
  private final Preferences preferences;
  private final RevisionGraphUpdater graphUpdater;
  private final LabelProvider2 labels;
  private final Context commandContext;
  private final LicenseType licenseType;

  public WcTargetContext(Context context, RepoPath root, RepoPath target, TaskQueue project, WindowContext windowContext,
                         RunnableManager jobQueue, Validatable repositoryInfo, WindowCache windows, Preferences preferences,
                         RevisionGraphUpdater graphUpdater, LabelProvider2 labels, Context commandContext, LicenseType licenseType) {
    this.context = context;
    this.root = root;
    this.target = target;
    this.project = project;
    this.windowContext = windowContext;
    this.jobQueue = jobQueue;
    this.repositoryInfo = repositoryInfo;
    this.windows = windows;
    this.preferences = preferences;
    this.graphUpdater = graphUpdater;
    this.labels = labels;
    this.commandContext = commandContext;
    this.licenseType = licenseType;
  }

  public Context getContext() {
    return context;
  }

  /** The context the merge command job runs in and the trees are bound to. */
  public Context getSession() {
    return context;
  }

  public Context getPathFilter() {
    return getSession();
  }

  public Context getCommandContext() {
    return commandContext;
  }

  /** The repository root of the target's working copy. */
  public RepoPath getRoot() {
    return root;
  }

  /** The working-copy path the patch or merge is applied to. */
  public RepoPath getTarget() {
    return target;
  }

  public RepoPath getLocation() {
    return getTarget();
  }

  public RepoPath getWorkingCopy() {
    return getTarget();
  }

  /** The project's settings and options (window bounds, merge settings). */
  public TaskQueue getProject() {
    return project;
  }

  public TaskQueue getUiSettings() {
    return getProject();
  }

  public MergeSettings2 getRepositoryInfo() {
    return project.getMergeSettings();
  }

  public Validatable getRepository() {
    return repositoryInfo;
  }

  /** Opens the windows as frames of their own, managed by the project's window manager. */
  public FrameFactory getPlacement() {
    return SizedFrame.createFactory(windowContext.getManager());
  }

  public FrameFactory getLaunchContext() {
    return getPlacement();
  }

  /** The queue the windows run their background work on. */
  public RunnableManager getFrame() {
    return jobQueue;
  }

  public RunnableManager getWindowOwner() {
    return getFrame();
  }

  public Preferences getSettings() {
    return preferences;
  }

  public RevisionGraphUpdater getSelectionModel() {
    return graphUpdater;
  }

  public LabelProvider2 getRepositoryLayout() {
    return labels;
  }

  public LicenseType getViewModel() {
    return licenseType;
  }

  /** The queue the actions of the conflicts of the target run on. */
  public TaskRunner getEventHandler() {
    return jobQueue;
  }

  /** The compare and conflict solver settings of the project. */
  public TaskQueue.CompareSettingsContext getWcContext() {
    return project.getCompareContext();
  }

  /** Opens the compare windows of the target's conflicts. */
  public FrameFactory getListener() {
    return getPlacement();
  }

  /** The application context the compare and conflict solver windows run their work on. */
  public ActionContext2 getMergeSettings() {
    return context.getApplicationContext();
  }
}
