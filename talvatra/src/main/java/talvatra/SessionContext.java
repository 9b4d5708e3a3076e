package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

/**
 * What a shell command (CommandAction) runs with: the project that holds the selected files (its
 * roots and settings), the application's services and the output window. Its dialogs have no
 * parent window; its SVN operations run in the output window, one after another, and their
 * clients are configured from the project's settings.
 */
public final class SessionContext implements Context, ExecutionContext {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.server");

  /** Background jobs of all shell commands share one queue. */
  private static RunnableManager queue;

  private final FileToSvnPathConverter pathConverter;
  private final FileRootSet roots;
  private final ProjectSettings settings;
  private final FinishListener connection;
  private final SessionContext2 session;

  public SessionContext(FileToSvnPathConverter pathConverter, FileRootSet roots, ProjectSettings settings,
                        ClientConnection connection, SessionContext2 session) {
    this.pathConverter = pathConverter;
    this.roots = roots;
    this.settings = settings;
    this.connection = connection;
    this.session = Preconditions.checkNotNull(session);
  }

  /**
   * Turns the selected files into working-copy entries.
   */
  public FileToSvnPathConverter getPathConverter() {
    return pathConverter;
  }

  /**
   * The context the command's dialogs and errors go to.
   */
  public Context getOutput() {
    return this;
  }

  /**
   * The settings source of the depth choosers in the command's dialogs.
   */
  public RecursionSettingsSource getStatusCache() {
    return this;
  }

  public RecursionSettingsSource getSession() {
    return getStatusCache();
  }

  public WindowContext getOptions() {
    return session.getWindowContext();
  }

  /**
   * The log, change-set and change-report settings of the application.
   */
  public LogSettingsContext getProgressTracker() {
    return session.getLogSettingsContext();
  }

  public ChangeSetSettingsHolder getEventHandler() {
    return getProgressTracker();
  }

  public WorkspaceView createEventSink() {
    return session.getWorkspaceView();
  }

  /**
   * The revision chooser of a command's dialogs: it reads layouts, clients and formats through
   * the given context and the rest from the application.
   */
  public RevisionChooserContext getDialogContext(Context context) {
    final Preferences preferences = session.getPreferences();
    return new RevisionChooserContext(context, context, context, preferences.getFormatter(), session.getAuthProvider(),
        preferences.getWindowBounds(), session.getHub(), preferences.getUiSettings().getSelectionManager(),
        session.getProjectContext());
  }

  public RevisionChooserContext createCallback(Context context) {
    return getDialogContext(context);
  }

  public RevisionChooserContext createStatusSource(Context context) {
    return getDialogContext(context);
  }

  public RevisionChooserContext createTarget(Context context) {
    return getDialogContext(context);
  }

  public RevisionChooserContext createAction(Context context) {
    return getDialogContext(context);
  }

  public RevisionChooserContext createHandler(Context context) {
    return getDialogContext(context);
  }

  /**
   * The windows a command opens (log, revision graph, commit) are frames of their own.
   */
  public FrameFactory getStyle() {
    return SizedFrame.createFactory(session.getWindowContext().getManager());
  }

  public ActionContext2 getSharedData() {
    return getApplicationContext();
  }

  public EditorFactory getCommandRegistry() {
    return session.getEditorFactory();
  }

  /**
   * The plug-in services with their commit and update workflows.
   */
  public TalvaTraServicesImpl getProxySettings() {
    return session.getServices();
  }

  public ProjectEventSource getAuthManager() {
    return getRunnableManager();
  }

  public ActionDescriber getCredentials() {
    return session.getActionDescriber();
  }

  public ProjectList getRepoInfo() {
    return session.getProjectList();
  }

  /**
   * Cancellation shows nothing; any other failure is logged and shown in a dialog.
   */
  public void reportError(String title, SVNException e, Logger2 log, Context context) {
    (log != null ? log : LOG).info(title + ": " + e.getMessage());
    AbstractProjectTask.handleError(e, context);
  }

  // Context =======================================================================================

  /**
   * Runs the task in the output window, which opens for it, with a client configured from the
   * project's settings; the connection that started the command is then done.
   */
  public void execute(final CommandTask task, final CommandTitle title) {
    EdtChecks.runOnEdt(new Runnable() {
      public void run() {
        final StatusTreePanel output = session.getManagerHolder().getManager();
        if (!output.isOpen()) {
          DocumentWindow.open(output, session.getPreferences().getWindowBounds().getOutput(), getStyle());
        }
        output.execute(task, title, output.createSessionProvider(settings, getValueSource()));
      }
    });
    // The output window's own context has no connection to finish.
    if (connection != null) {
      connection.onFinished();
    }
  }

  /**
   * A listener that shows the operation in the output window, which lives on the event thread.
   */
  public OperationListener getListener(final CommandTitle title) {
    return (OperationListener) EdtChecks.callOnEdt(new Factory() {
      public Object create() {
        return session.getManagerHolder().getManager().createListener(title);
      }
    });
  }

  /**
   * A new client provider for each call: the project's settings, the repository profiles'
   * authentication and svnserve sessions.
   */
  public ClientProvider getClientProvider() {
    return StatusTreePanel.createContextFactory(settings, null, session, getValueSource());
  }

  public ClientContextSource getClientContextSource() {
    return (ClientContextSource) getClientProvider();
  }

  public RunnableManager getRunnableManager() {
    synchronized (SessionContext.class) {
      if (queue == null) {
        queue = RunnableManager.createDefault();
      }
      return queue;
    }
  }

  /**
   * Dialogs are centred on the screen, with no parent window.
   */
  public ValueSource getValueSource() {
    return DialogManager.instance.getRootDisplayer();
  }

  public List getExtraHandlers() {
    return Collections.EMPTY_LIST;
  }

  public StatusEntryFactory getEntryFactory() {
    return pathConverter;
  }

  public StateListener getStateListener() {
    return new NullStateListener();
  }

  public ActionContext2 getApplicationContext() {
    return session.getActionContext();
  }

  public MessageFormatter getFormatter() {
    return session.getFormatter();
  }

  /**
   * The URL of the first project root that holds the location, else null.
   */
  public RepositoryLocation getParentUrl(RepositoryLocation location) {
    for (Iterator it = roots.iterator(); it.hasNext();) {
      final File root = (File) it.next();
      try {
        final RepositoryLocation url = WorkingCopyUtils.getUrl(root);
        if (url != null && url.isAncestorOf(location)) {
          return url;
        }
      } catch (SVNException e) {
        LOG.debug("no URL for " + root, e);
      }
    }
    return null;
  }

  public LayoutStore getLayoutStore() {
    return session.getLayoutStore();
  }

  public Validatable getRepositoryInfo() {
    return session.getLicenseInfo();
  }

  /**
   * A shell command has no project window: no selection, working-copy model or change sets.
   */
  public ActionContext getActionContext() {
    return null;
  }

  public ChangeHandler getWorkingCopy() {
    return null;
  }

  public ChangeSetModel getChangeSetModel() {
    return null;
  }

  public Preferences getPreferences() {
    return session.getPreferences();
  }
}
