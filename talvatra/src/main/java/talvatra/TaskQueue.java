package talvatra;

import java.util.List;

/**
 * The task queue of a project window and the settings its actions read through it: the actions'
 * background work runs with progress on the window's runnable manager; the check-out and refresh
 * options, copy history, patch URLs, spell checker and log settings come from the application's
 * stores, read on every call; the export backup and merge options, which no store holds, live
 * here for the window's run.
 */
public final class TaskQueue implements TaskRunner, ExecutionContext, RevisionContextSource, SpellCheckProvider, HasCopyHistory,
    OptionsProvider, MergeOptionsProvider, LogSettingsContext, MergeInfoFactory, SettingsProvider2, RecursionSettingsSource,
    CommitContextProvider, RepositoryContext2 {
  private final Project2 application;
  private final RunnableManager runnables;
  private final TransactionLogSettingsContext logSettings;
  private final ExportBackupActionSettings exportOptions = new ExportBackupActionSettings();
  private final MergeSettings2 mergeSettings = new MergeSettings2();
  private final CompareSettingsContext compareContext = new CompareSettingsContext();
  private WorkspaceView workspaceView;

  public TaskQueue(Project2 application, RunnableManager runnables) {
    this.application = Preconditions.checkNotNull(application);
    this.runnables = Preconditions.checkNotNull(runnables);
    this.logSettings = new TransactionLogSettingsContext(application, application.getSessionState());
  }

  public void schedule(Callback task) {
    runnables.scheduleWithProgress(task);
  }

  public SpellChecker2 getChecker() {
    return application.getChecker();
  }

  public CheckoutSettings getCheckoutSettings() {
    return getState().getActionSettings().getCheckoutSettings();
  }

  public RefreshSettings getSettings() {
    return getState().getActionSettings().getRefreshSettings();
  }

  public CopyHistory getCopyHistory() {
    return getState().getActionSettings().getRelocate();
  }

  public ExportBackupActionSettings getOptions() {
    return exportOptions;
  }

  public MergeSettings2 getMergeSettings() {
    return mergeSettings;
  }

  /**
   * The edition the merge preview is offered in, from the license the application runs under.
   */
  public LicenseType getSourceSelection() {
    return application.getRuntimeMode().isValid() ? LicenseType.LICENSED : LicenseType.DEMO;
  }

  public PatchUrlsSettings getPatchUrlsSettings() {
    return getState().getPatchUrlsSettings();
  }

  public CommitPanelModel getCommitModel() {
    return getWorkspaceView().getOperations();
  }

  /**
   * The commit dialog's settings of this window, with its options remembered while it is open.
   */
  public synchronized WorkspaceView getWorkspaceView() {
    if (workspaceView == null) {
      workspaceView = new WorkspaceView(this, application.getCommitItemFactoryRegistry());
    }
    return workspaceView;
  }

  /**
   * Reads file contents in the encoding of the application's text settings.
   */
  public ReaderFactory getReaderFactory() {
    return getRevisionSource().createCodec(null);
  }

  public WorkingCopyContext2 getEventSink() {
    return compareContext;
  }

  public BrowserListener getClient() {
    return getState().getUiSettings().getBrowserListener();
  }

  public Preferences getState() {
    return application.getState();
  }

  // the log settings: those of the application, as the transactions window has them

  public TextComponentViewSettings getFileSet() {
    return logSettings.getFileSet();
  }

  public ChangeSetSettings getChangeSetSettings() {
    return logSettings.getChangeSetSettings();
  }

  public LogSettings getLogSettings() {
    return logSettings.getLogSettings();
  }

  public DateFormatProvider getContext() {
    return logSettings.getContext();
  }

  public ListenerRegistry getRegistry() {
    return logSettings.getRegistry();
  }

  public AcceleratorSettings getRepositoryAccess() {
    return logSettings.getRepositoryAccess();
  }

  public EncodingProperty getRevisionSource() {
    return logSettings.getRevisionSource();
  }

  public RevisionGraphSettings2 getNodeSource() {
    return logSettings.getNodeSource();
  }

  public RevisionGraphSettings getPathSource() {
    return logSettings.getPathSource();
  }

  public List getEntries() {
    return logSettings.getEntries();
  }

  public Validatable getLayoutSettings() {
    return logSettings.getLayoutSettings();
  }

  /**
   * The settings the compare, conflict and property windows of the window's actions open with.
   */
  public CompareSettingsContext getCompareContext() {
    return compareContext;
  }

  /** The application's project list and defaults, which the external compare tools read. */
  public ProjectContext getPropertyModel() {
    return application.getPropertyModel();
  }

  final class CompareSettingsContext implements WorkingCopyContext2, CompareContext {
    public CompareSettings getStatusProvider() {
      return getState().getActionSettings().getCompareSettings();
    }

    public EncodingFactory getFileEditorFactory() {
      return getRevisionSource();
    }

    public GlobalTextSettings getTextSettings() {
      return getState().getGlobalTextComponentSettings();
    }

    public ProjectFrameSettings getFrameState() {
      return getState().getWindowBounds();
    }

    public ListenerRegistry getRegistry() {
      return TaskQueue.this.getRegistry();
    }

    public AcceleratorSettings getRepositoryAccess() {
      return TaskQueue.this.getRepositoryAccess();
    }

    public CompareEditorSettings getCompareEditorSettings() {
      return getState().getDefaultViewSettings().getCompareSettings();
    }

    public Validatable getAuthentication() {
      return application.getRuntimeMode();
    }

    public MergeSettings getModel() {
      return getState().getDefaultViewSettings();
    }

    public ConflictSolverSettings getPanelFactory() {
      return getState().getActionSettings().getConflictSolverSettings();
    }

    public int getIndentSize() {
      return getTextSettings().getActionSettings().getIndentSize();
    }
  }
}
