package talvatra;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

import com.jidesoft.docking.DockContext;
import org.tmatesoft.svn.core.SVNException;
import com.miratra.q.gui.layout.TableGridGroup;

/**
 * The main frame of a project: menu bar and toolbar from the application's menu structure and the
 * actions ActionSetup binds for this window, the directory tree and file table as the workspace,
 * changes, output and transactions docked around it, and the status bar. It opens one project at
 * a time (scanned by a ProjectScanTask on its own task queue), reloads it through its refresh
 * thread and is counted by the window manager from opening to closing. It is also its own controller:
 * its pieces read its fields (dataSource, table, repositoryModel, ...) and show a
 * finished scan (TaskCompletion), the title (TitleUpdater), changed preferences (PanelRefresher),
 * changed project settings (SelectionListener3) and a rescan (ModelRefresher, PopupCleanup).
 */
public final class ProjectWindow extends BaseFrame implements ManagedWindow, ProjectView, ActionContainer, ClientContext,
    FrameContextProvider {
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.projectWindow");

  private final Project2 application;
  /** The window's menus, popups and toolbar; its registry holds the window's actions. */
  private final MenuFactory menus;
  private final ActionRegistry actions;
  private final WindowCache cache = new WindowCache();
  private final RunnableManager runnables = RunnableManager.createDefault();
  private final Events events = new Events();
  private final DialogDisplayerHolder displayer = new DialogDisplayerHolder();
  private final TransferStatusPanel busyState = new TransferStatusPanel();
  final WindowState dataSource = new WindowState();
  private final RefreshNotifier notifier = new RefreshNotifier();
  private final RefreshThread refreshThread;
  private final TaskQueue taskQueue;
  private final ProjectTreeModel treeModel;
  private final ProjectActions2 projectActions;
  private final TransactionManager2 transactionManager;
  private final DockingController docking;
  private final RelativeDirectoryModel directoryModel;
  final FileTreePanel repositoryModel;
  /** The directory tree and file table of repositoryModel. */
  final BrowserViews table;
  /** The transactions panel's view, reloaded and brought up to date when a scan has finished. */
  final TransactionFrame refreshSource;
  final TransactionSource eventSource;
  /** The changes panel, which shows its current file again when a scan has finished. */
  final ChangesToolPanel logModel;
  /** The frame whose title TitleUpdater sets: the window is its own controller. */
  final BaseFrame repository = this;
  private final OutputToolPanel outputPanel;
  private final ProjectPanel panel;
  private final ActionSetup actionSetup;
  private final ChangeListener2 settingsListener = new PanelRefresher(this);
  private final SelectionObserver<Project3> projectObserver;
  private final ViewEventListener viewListener;

  private Project3 project;
  private ChangeHandler workingCopy;
  /** The working copy whose scan TaskCompletion has shown last. */
  WorkingCopy currentSelection;
  private boolean loading;
  /** Whether the open project was one of the project list's when it opened. */
  private boolean listed;
  private boolean managed;

  /**
   * Builds and shows a new empty project window on the event thread.
   */
  public static ProjectWindow create(Project2 application) {
    return (ProjectWindow) EdtChecks.callOnEdt(new WindowFactory(application));
  }

  /**
   * Builds the window and shows it.
   */
  private static final class WindowFactory implements Factory {
    private final Project2 application;

    WindowFactory(Project2 application) {
      this.application = application;
    }

    public ProjectWindow create() {
      final ProjectWindow window = new ProjectWindow(application);
      window.setVisible(true);
      return window;
    }
  }

  private ProjectWindow(Project2 application) {
    this.application = Preconditions.checkNotNull(application);
    final Preferences preferences = application.getState();
    this.menus = new MenuFactory(application.getWorkspace(), application.getExecutor());
    this.actions = menus.getActions();

    this.refreshThread = new RefreshThread(this);
    refreshThread.addListener(new RescanListener());
    this.taskQueue = new TaskQueue(application, runnables);
    this.treeModel = new ProjectTreeModel();
    this.projectActions = new ProjectActions2(this, application.getProjectList(), preferences);
    this.transactionManager = new TransactionManager2(application,
        new TransactionFrame(application, null, application.getUpdateScheduler()));
    this.docking = new DockingController(this, events, new TableGridGroup(),
        preferences.getWindowBounds().getProjectFrameLayouts(), true);

    this.directoryModel = new RelativeDirectoryModel(preferences.getUiSettings());
    this.repositoryModel = new FileTreePanel(directoryModel, dataSource, refreshThread,
        preferences.getUiSettings(), preferences.getFormatter(), application.getPreferences(), application.getPlatformInfo());
    this.table = repositoryModel.getTree();
    treeModel.setViews(table);
    final ToolBar outputBar = ToolBar.createRow("Output", false);
    this.outputPanel = new OutputToolPanel(new TransactionLogSettingsContext(application, application.getSessionState()), events,
        outputBar, dataSource);
    this.refreshSource = transactionManager.getView();
    this.eventSource = refreshSource;
    final ChangesToolPanel changesPanel = new ChangesToolPanel(preferences.getDefaultViewSettings().getCompareSettings(),
        preferences.getGlobalTextComponentSettings(), dataSource, new SettingsProvider3() {
          public ProjectSettings getSettings() {
            return project != null ? project.getSettings() : null;
          }
        },
        table, new Base(), application);
    this.logModel = changesPanel;
    this.projectObserver = new SelectionListener3(this, this, repositoryModel);
    notifier.addListener(projectObserver);
    this.viewListener = new ModelRefresher(this, repositoryModel, dataSource, treeModel);

    final StatusPanel statusPanel = new StatusPanel(busyState, null, false, true, preferences.getFormatter().getDateTimeFormat());
    final CancellableProgress progress = new CancellableProgress(statusPanel, busyState);
    // the window's tasks report to its status bar, and Edit > Stop (the progress's cancel action)
    // is offered while they run and cancels them
    runnables.addListener(new BackgroundTaskHost() {
      public ExecutionSettings getProgress() {
        return progress;
      }

      public OperationCallbacks getCancellable() {
        return progress;
      }

      public void startBusy() {
        progress.reset();
      }

      public void stopBusy() {
      }
    });

    this.actionSetup = new ActionSetup(this, progress, notifier, docking, refreshThread, treeModel, new OpenProjectAction(),
        actions, application, outputPanel, changesPanel, repositoryModel, dataSource.getValueSource(),
        application.getResourceBundle(), projectActions,
        application.createController(dataSource, dataSource, dataSource, null), Collator.getInstance());
    // the stored accelerators, the popups and the toolbar take the bound actions
    menus.register();
    // the docked panels' title bars and the output's popup carry the window's actions for them
    menus.bindTreeActions(changesPanel.getPreviewLog());
    menus.bindPanelActions(outputBar);
    outputPanel.attachPopupMenu(menus.createOutputMenu());
    final ToolBar transactionsBar = ToolBar.createRow("transactions", false);
    menus.bindChangeSetActions(transactionsBar);
    table.getTree().setPopupHandler(menus.createPopupProvider(table));
    table.getTable().setPopupMenuProvider(menus.createContextMenuProvider());

    docking.installWorkspace(repositoryModel.getTree().getComponent(), repositoryModel.getTree().getComponent());
    // The directory tree keeps the width it had when a project window last closed.
    final int treeWidth = preferences.getWindowBounds().getProjectFrameTreeWidth();
    getWorkspaceSplit().setDividerLocation(treeWidth > 0 ? treeWidth : 250);
    docking.addFrame(changesPanel.getToolWindow(), "preview", DockContext.DOCK_SIDE_SOUTH, 0);
    docking.addFrame(outputPanel.createToolWindow(), "output", DockContext.DOCK_SIDE_SOUTH, 1);
    final JComponent transactions = transactionManager.getView().createContent();
    docking.addFrame(new DockableDescriptor("Transactions", transactions,
        new DockKey("transactions", Collections.singleton(transactions), Collections.emptySet()), transactionsBar),
        "transactions", DockContext.DOCK_SIDE_EAST, 0);
    docking.restoreLayout("main");

    this.panel = new ProjectPanel(this, docking);
    // The project is rescanned when the window is activated, as the preferences choose.
    ProjectRefreshTask.create(taskQueue, refreshThread, dataSource, application.getWorkerPool());
    setJMenuBar(application.getRepositoryTree().build(actions, this));
    // the toolbar's buttons past the window's width are cut off; the toolbar does not widen the window
    menus.getToolbar().setMinimumSize(new Dimension());
    getContentPane().add(menus.getToolbar(), BorderLayout.NORTH);
    getContentPane().add(panel);
    statusPanel.installOn(this);
    displayer.setDisplayer(DialogManager.instance.createFrameDisplayer(this));
    updateTitle();
    setSize(new Dimension(1000, 700));
    setLocationRelativeTo(null);
  }

  // window lifecycle ============================================================================

  @Override
  protected void onOpened() {
    super.onOpened();
    application.getGlobalWindowContext().getManager().addWindow(this);
    // The views follow changed preferences while the window is open.
    application.addListener(settingsListener);
    managed = true;
  }

  /**
   * Running tasks ask first; the project is closed before the frame goes.
   */
  @Override
  protected void onClosing() throws ClosingVetoException {
    if (!canClose(false)) {
      throw new ClosingVetoException();
    }
    super.onClosing();
  }

  @Override
  protected void onClosed() {
    super.onClosed();
    getSettings().setProjectFrameTreeWidth(getWorkspaceSplit().getDividerLocation());
    application.getTransactionPreferences().getDisplaySettings().setLayoutId(transactionManager.getLayout().getLayoutId());
    closeProject();
    runnables.shutdown();
    docking.disposeHolder();
    menus.unregister();
    if (managed) {
      managed = false;
      application.removeListener(settingsListener);
      application.getGlobalWindowContext().getManager().removeWindow(this);
    }
  }

  private boolean canClose(boolean quitting) {
    return !isBusy() || RunnableManager.checkCredentials(quitting, dataSource.getValueSource());
  }

  /**
   * The windows opened from this one; the open project counts as a member too, so the window
   * manager finds the window that shows a project (containsWindow).
   */
  public WindowGroup getGroup() {
    return new WindowGroup() {
      public boolean contains(Object member) {
        return member == project || cache.contains(member);
      }

      public Collection getMembers() {
        return cache.getMembers();
      }
    };
  }

  public boolean tryClose(boolean quitting) {
    if (!canClose(quitting)) {
      return false;
    }
    dispose();
    return true;
  }

  // projects ====================================================================================

  /**
   * Leaves the window empty before another project opens in it.
   */
  public void prepareOpen() {
    if (project != null) {
      closeProject();
    }
  }

  /**
   * Opens the project and queues its first scan; node, when given, is selected once it is loaded.
   */
  public void openProject(Project3 project, RepoPath node) {
    EdtChecks.assertEdt();
    Preconditions.checkState(this.project == null);
    log.info("opening project " + project.getName());
    this.project = project;
    this.listed = application.getProjectList().containsProject(project);
    this.workingCopy = new ChangeHandler(project.getRoots(), dataSource, dataSource);
    this.loading = true;
    updateTitle();
    // The requested node is revealed once the tree holds it.
    if (node != null) {
      SelectionSyncListener2.install(repositoryModel, node);
    }
    runnables.scheduleWithProgress(new ProjectScanTask(dataSource.getClientProvider(), new LoadedCallback(workingCopy), refreshThread, project, this,
        workingCopy, directoryModel, node, application.getModel(), application.getProjectList(),
        transactionManager, dataSource, application.getWorkerPool()));
  }

  /**
   * Shows the open project as it now is.
   */
  public void refresh() {
    panel.reload();
  }

  public void closeProject() {
    if (project == null) {
      return;
    }
    log.info("closing project " + project.getName());
    project = null;
    workingCopy = null;
    loading = false;
    updateTitle();
  }

  void updateTitle() {
    final StringBuilder title = new StringBuilder();
    if (project != null) {
      title.append(project.getName()).append(" - ");
    }
    title.append(ProductInfo2.getProductName());
    EdtChecks.runOnEdt(new TitleUpdater(this, title));
  }

  public Project3 getProject() {
    return project;
  }

  public boolean isListed() {
    return listed;
  }

  public boolean isBusy() {
    return loading || runnables.isBusy() || refreshThread.isRunning();
  }

  public boolean isLoading() {
    return loading;
  }

  public boolean isReady() {
    return project != null && !isBusy();
  }

  /**
   * Shows the node of the project when it is this window's: the title and tree follow the project,
   * and a directory is revealed as soon as the tree holds it. A file's row is added to the file
   * table's selection; unless the table lists the file already, its directory is selected first.
   */
  public void selectNode(Project3 project, RepoPath node) {
    projectObserver.onSelectionChanged(project);
    if (project == this.project && node != null) {
      if (node.isDirectory()) {
        SelectionSyncListener2.install(repositoryModel, node);
        table.refresh();
        repositoryModel.focusTree();
        return;
      }
      if (rowOf(node) == null && table.getTreeRoot() != null) {
        final ProjectNode directory = ProjectDirectory.findNode((ProjectNode) table.getTreeRoot(), node.getParent(false));
        final TreeNode4 treeNode = directory != null ? Trees.findTreeNode(table.getTree(), directory) : null;
        if (treeNode != null) {
          table.getTree().setSelectionPath(treeNode.getPath());
          table.getTree().scrollPathToVisible(treeNode.getPath());
        }
      }
      final Object row = rowOf(node);
      if (row == null) {
        return;
      }
      final List rows = new ArrayList(SelectionUtils.getSelectedItems(table.getTable()));
      rows.add(row);
      SelectionUtils.selectRows(table.getTable(), rows);
      table.getTable().requestFocusInWindow();
    }
  }

  private Object rowOf(RepoPath path) {
    for (Object row : table.getModel().getRows()) {
      if (path.equals(((ConflictEntry) row).getPath())) {
        return row;
      }
    }
    return null;
  }

  /**
   * Runs the action bound to the key, as its menu item does.
   */
  public void performAction(ActionKey key) {
    actions.require(key).actionPerformed(null);
  }

  public Action2 getOpen() {
    return actions.require(MenuActions.projectOpen);
  }

  // parts =======================================================================================

  Project2 getApplication() {
    return application;
  }

  public Context getContext() {
    return dataSource;
  }

  public ClientProvider getClientProvider() {
    return dataSource.getClientProvider();
  }

  public Context getProjectContext() {
    return dataSource;
  }

  public ProjectPanel getPanel() {
    return panel;
  }

  public ProjectPanel getLogSource() {
    return panel;
  }

  public ProjectView getProjectView() {
    return this;
  }

  public ActionContainer getMenus() {
    return this;
  }

  public TaskQueue getTaskQueue() {
    return taskQueue;
  }

  public WindowCache getCache() {
    return cache;
  }

  public ProjectActions2 getCommandRunner() {
    return projectActions;
  }

  public ProjectActions2 getProjectActions() {
    return projectActions;
  }

  public TaskQueue getWorkspace() {
    return taskQueue;
  }

  public WindowManager getPropertyModel() {
    return application.getGlobalWindowContext().getManager();
  }

  public WindowContext getContextMenu() {
    return application.getGlobalWindowContext();
  }

  public LayoutStore getRepositoryTree() {
    return application.getModel();
  }

  private JSplitPane getWorkspaceSplit() {
    return (JSplitPane) repositoryModel.getTree().getComponent();
  }

  public Context getFrameContext() {
    return dataSource;
  }

  public ProjectFrameSettings getSettings() {
    return application.getState().getWindowBounds();
  }

  public TransactionManager2 getTransactionManager() {
    return transactionManager;
  }

  public BrowserViews getTableModel() {
    return repositoryModel.getTree();
  }

  public BrowserViews getStatusBar() {
    return repositoryModel.getTree();
  }

  public OperationListener create(NodeEventSink sink) {
    return outputPanel.createNodeAction(sink);
  }

  /**
   * Marks the project loaded once its working copy is bound, and shows it through TaskCompletion:
   * the directory tree and file table, the transactions and changes panels. A callback of a working
   * copy the window no longer holds changes nothing.
   */
  private final class LoadedCallback implements Runnable {
    private final ChangeHandler scanned;

    LoadedCallback(ChangeHandler scanned) {
      this.scanned = scanned;
    }

    public void run() {
      EdtChecks.runOnEdt(new Runnable() {
        public void run() {
          if (workingCopy != scanned) {
            return;
          }
          loading = false;
          new TaskCompletion(ProjectWindow.this, scanned).run();
          panel.reload();
        }
      });
    }
  }

  /**
   * Once the last rescan of the working copy has finished, the directory tree and the file table
   * show its new state.
   */
  private final class RescanListener implements RefreshListener6 {
    public void onBusy() {
      // the views keep showing the last state while the scan runs
    }

    public void onIdle() {
      EdtChecks.runLaterOnEdt(new Runnable() {
        public void run() {
          if (project != null) {
            // the scan's entries reach the project directories before the views list them again
            viewListener.refreshTree(table);
            table.refresh();
            viewListener.onUpdate(table);
          }
        }
      });
    }
  }

  /**
   * Project > Open or Manage Projects: the start-up choice (StartupController.openStartupView) -
   * the known projects, each chosen one opening, the first here; else check out, open a working
   * copy or import.
   */
  private final class OpenProjectAction extends Action2 {
    public void perform() {
      final CacheFilterPanel chooser = new CacheFilterPanel(application.getProjectList(), getSettings(), getPropertyModel());
      if (Dialogs.confirm(chooser, dataSource.getValueSource())) {
        final List chosen = chooser.getFormatter();
        if (chosen.size() > 0) {
          projectActions.execute(chosen);
        } else if (chooser.getFormatterContext()) {
          ProjectWindow.this.performAction(MenuActions.projectCheckout);
        } else if (chooser.isSelectedChosen()) {
          ProjectWindow.this.performAction(MenuActions.projectOpenWorkingCopy);
        } else {
          ProjectWindow.this.performAction(MenuActions.projectImport);
        }
      }
    }
  }

  /**
   * What the window's actions and tasks run with: its open working copy, its task queue, its
   * dialogs, its refresh thread and the application's settings.
   */
  final class WindowState implements Context, WorkingCopyHost, StatusListener2, ClientContext {
    public ChangeHandler getWorkingCopy() {
      return workingCopy;
    }

    public ChangeSetModel getChangeSetModel() {
      return workingCopy != null ? workingCopy.getChangeSet() : null;
    }

    public RunnableManager getRunnableManager() {
      return runnables;
    }

    public ValueSource getValueSource() {
      return displayer;
    }

    public OperationListener getListener(CommandTitle title) {
      return create(title);
    }

    public List getExtraHandlers() {
      return Collections.EMPTY_LIST;
    }

    public StatusEntryFactory getEntryFactory() {
      return workingCopy != null ? workingCopy.getRootNames() : null;
    }

    public StateListener getStateListener() {
      return refreshThread;
    }

    public ActionContext2 getApplicationContext() {
      return application.getLayoutConfig();
    }

    /**
     * A new client for each operation: the open project's working-copy settings, the repository
     * profiles' authentication (which may prompt in this window) and svnserve sessions; the bytes
     * it moves show in the transfer status.
     */
    public ClientProvider getClientProvider() {
      final ClientOptions options = ClientOptions.defaults();
      if (project != null && project.getSettings() != null) {
        project.getSettings().applyTo(options, true);
      }
      final SvnAuthenticationManager manager = SvnAuthenticationManager.create(TimeoutSettings.loadDefaults(),
          application.getProfileList(), new CancelTracker(), displayer);
      options.setAuthManager(manager);
      return ContextFactory.create(options, manager, busyState,
          new SvnServeSessionListener(application.getProfileList(), application.getSvnServeManager()));
    }

    public ClientContextSource getClientContextSource() {
      return (ClientContextSource) getClientProvider();
    }

    public void execute(CommandTask task, CommandTitle title) {
      // the command reports into the working copy and the output panel as every command job does
      CommandJob.run(this, task, title);
    }

    /**
     * Links issue ids of log messages by the bugtraq properties of each working-copy root.
     */
    public MessageFormatter getFormatter() {
      final Map resolvers = new HashMap();
      if (workingCopy != null) {
        final ClientFactory clients = getClientProvider().getClientFactory();
        try {
          for (File file : (Iterable<File>) workingCopy.getRoots()) {
            final BugtraqResolver resolver = BugtraqResolver.resolve(clients, new RepoPath(RepositoryPath.ROOT, new PathUtils(file, null)));
            final RepositoryLocation url = WorkingCopyUtils.getUrl(file);
            if (resolver != null && url != null) {
              resolvers.put(url, resolver);
            }
          }
        } catch (SVNException e) {
          log.debug("no bugtraq properties for " + workingCopy.getRoots(), e);
        } finally {
          clients.dispose();
        }
      }
      return new BugtraqRenderers(resolvers, getLayoutStore());
    }

    /**
     * The URL of the working copy's first root when it holds the location, else null.
     */
    public RepositoryLocation getParentUrl(RepositoryLocation location) {
      if (workingCopy == null) {
        return null;
      }
      try {
        final RepositoryLocation root = WorkingCopy.firstRootUrl(workingCopy);
        return root != null && root.isAncestorOf(location) ? root : null;
      } catch (SVNException e) {
        log.debug("no root URL for " + workingCopy.getRoots(), e);
        return null;
      }
    }

    public LayoutStore getLayoutStore() {
      return application.getModel();
    }

    public Validatable getRepositoryInfo() {
      return application.getRuntimeMode();
    }

    public ActionContext getActionContext() {
      return treeModel;
    }

    public Preferences getPreferences() {
      return application.getState();
    }

    public Events getEvents() {
      return events;
    }

    public ProjectView getView() {
      return ProjectWindow.this;
    }

    // the working copy's host: the open project and the window's views

    /**
     * The label the working copy is shown under: the open project's name.
     */
    public String getHostName() {
      return project != null ? project.getName() : ProductInfo2.getProductName();
    }

    /**
     * The entry properties the shown table columns and filters need, which the scans read.
     */
    public Entries getStatusSource() {
      return repositoryModel.getSelectedNodes();
    }

    /**
     * The working copy's changes were recomputed (a scan ended, change sets were edited): its
     * nodes take them over and the views show them; the notifier's listeners follow. A loaded
     * project whose roots changed (Project > Edit / Remove Working Copy) has a new node tree,
     * which the views take over as after a scan.
     */
    public void attach(final ChangeHandler listener) {
      EdtChecks.runLaterOnEdt(new Runnable() {
        public void run() {
          if (!loading && listener == workingCopy && table.getNodes() != listener.getWatcher()) {
            new TaskCompletion(ProjectWindow.this, listener).run();
          }
          new PopupCleanup(ProjectWindow.this).run();
          table.refresh();
          notifier.notifyListeners();
        }
      });
    }

    public void onChange(NodeInfo info) {
      panel.repaint();
    }

    public void onNode(ConflictEntry entry) {
      panel.repaint();
    }

    public void onDone() {
      panel.reload();
    }
  }
}
