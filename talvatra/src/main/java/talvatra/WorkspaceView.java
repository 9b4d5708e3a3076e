package talvatra;

/**
 * The session's settings as the commit dialog and its pages read them: the commit options (the
 * commit dialog's remembered choices of this session over the application's commit preferences),
 * the file table's browser settings, and the compare preview's editor, text and accelerator
 * settings and content loader, taken from the session's hub.
 */
public final class WorkspaceView {
  private final LogSettingsContext hub;
  private final CommitOptions operations;

  public WorkspaceView(LogSettingsContext hub, CommitItemFactoryRegistry commitFactories) {
    this.hub = hub;
    operations = new DiffSettingsAdapter(new CommitSettings(), hub.getState().getActionSettings().getCommitSettings(),
        commitFactories);
  }

  public CommitOptions getOperations() {
    return operations;
  }

  public CommitOptions getConfig() {
    return getOperations();
  }

  public CommitOptions getFileOptions() {
    return getOperations();
  }

  /** The session's hub, which keeps the commit dialog's window state. */
  public LogSettingsContext getContext() {
    return hub;
  }

  public BrowserListener getBrowserListener() {
    return hub.getState().getUiSettings().getBrowserListener();
  }

  public CompareEditorSettings getViewLayout() {
    return hub.getState().getDefaultViewSettings().getCompareSettings();
  }

  public GlobalTextSettings getPreviewHost() {
    return hub.getState().getGlobalTextComponentSettings();
  }

  public EncodingFactory getContentLoader() {
    return hub.getRevisionSource();
  }

  public ActionConsumer getRepositoryModel() {
    return hub.getAcceleratorSettings().getChangeReportAccelerators();
  }
}
