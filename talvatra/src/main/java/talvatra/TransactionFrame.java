/*
 * Shows transaction targets built from the configured locations in a tree view with a status panel
 * below, and refreshes them through the TransactionManager. The constructor wires the shared
 * parts: a TransactionListProvider feeds the tree view and the target sets, and a
 * TransactionRunner driven by a CancellableProgress reports to a TransactionModel. Menus and
 * toolbar come from TransactionActions, created in createToolBarContent, so createMenuBar,
 * createToolBar and finish depend on that step having run. onOpen registers with the manager and
 * starts a load-only refresh; onClose cancels and unregisters. Progress arrives through apply and
 * results through applyResults.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.Component;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;

public final class TransactionFrame extends DocumentWindow implements LayoutProvider, TransactionSource, RefreshCallback, RefreshSource, Finishable, ModelProvider, ClientContextListener, ClientContext, ClientContextHolder, ValueListener<TransactionStore> {
  /**
   * Returned by getLocation; FrameSettingsProvider caches it and ClearInstanceOnClose compares
   * against it by identity. It also goes to the view context and to every client runner.
   */
  private final DialogDisplayerHolder displayerHolder;

  private final ViewContext viewContext;
  private final LogActionContext controllerContext;
  private final TransactionLogSettingsContext controller;
  private final TransactionSystemTray viewer;
  private final EditorFactory toolbarSource;
  private final TransactionContext context;

  /**
   * Shared by the runner, in two roles, and by TransactionActions; onClose cancels and resets it.
   */
  private final CancellableProgress refreshTimer;
  private final TransactionLayouts actionFactory;

  /**
   * Package-visible so PanelRefreshTask can reset it.
   */
  final TransactionModel displayManager;
  private final ClientSettings settingsCache;
  private final TransactionTreeView tablePanel;
  private final RefreshSummaryBuilder filterMapper;
  private final TransactionManager selectionService;
  private final TransactionRunner frameListener;
  private final TransferStatusPanel busyState;
  private final TransactionListProvider itemSource;
  private final JScrollPane scrollPane;
  private final StatusPanel toolbarPanel;

  /**
   * Null until createToolBarContent runs.
   */
  private TransactionActions menuController;


  public static Action2 create(final TransactionModel model, final TransactionSource source, final EditorFactory toolbarSource, final AuthProvider repositoryStore, final TaskRunner executionContext, final ValueSource frameSettings) {
    // Builds an edit-log-message action whose RefreshOnChangeListener makes the source refresh
    // automatically after a change; the model fills two parameter roles.
    return EditLogMessageAction.create(
        model,
        model,
        new RefreshOnChangeListener(source),
        repositoryStore,
        executionContext,
        toolbarSource,
        frameSettings
    );
  }

  public static ActionRegistry2 getDefaultPreferences() {
    return TransactionActions.getActionRegistry();
  }

  public static Map getDefaultPropertyMap() {
    return TransactionActions.getActionRegistry().getKeyStrokeMap();
  }


  public TransactionFrame(final TransactionContext context, final TransactionSystemTray viewer, final TransactionManager selectionService) {
    super(null);
    // The window manager of the main windows must already exist, and this is checked before any
    // field is set.
    Preconditions.checkNotNull(context.getGlobalWindowContext().getManager());

    this.context = Preconditions.checkNotNull(context);

    // The tree's filter listens to the same event bus that this frame registers with below.
    final TransactionFilter selection = new TransactionFilter(context.getEventBus());

    this.displayerHolder = new DialogDisplayerHolder();
    this.actionFactory = new TransactionLayouts();
    this.busyState = new TransferStatusPanel();
    this.toolbarPanel = new StatusPanel(
        busyState,
        null,
        false,
        true,
        context.getState().getFormatter().getDateTimeFormat()
    );
    this.refreshTimer = new CancellableProgress(toolbarPanel, busyState);

    // Log action windows opened from this frame become SizedFrames under the main window manager.
    final FrameFactory factory = SizedFrame.createFactory(context.getGlobalWindowContext().getManager());

    this.itemSource = new TransactionListProvider(
        context.getTransactionPreferences(),
        context.getLayoutStore(),
        context.getState().getDebugSettings()
    );

    final StatusBarGroup statusGroup = new StatusBarGroup();

    // One group supplies two status bars: runnerStatusBar goes to the runner and treeStatusBar to the tree
    // view.
    final StatusBar runnerStatusBar = statusGroup.getStatusBar();
    final StatusBar treeStatusBar = statusGroup.getStatusBar();

    this.tablePanel = new TransactionTreeView(
        itemSource,
        actionFactory,
        selection,
        this,
        new DefaultFormatter(),
        this,
        this,
        context.getLayoutStore(),
        context.getState().getFormatter(),
        treeStatusBar
    );
    this.scrollPane = tablePanel.createScrollPane();
    // On macOS the scroll pane is shown without a border.
    if (Platform.isMacOs()) {
      scrollPane.setBorder(null);
    }
    // Only the scroll pane is attached to the status group.
    statusGroup.add(new Component[]{scrollPane});

    // The same CancellableProgress is passed twice, once for each of the runner's first two
    // parameters.
    this.frameListener = new TransactionRunner(refreshTimer, refreshTimer, runnerStatusBar);
    this.viewContext = context.create(this, frameListener, displayerHolder);
    this.displayManager = new TransactionModel(tablePanel, this, null, this, busyState);
    this.controller = new TransactionLogSettingsContext(context, context.getSessionState());
    this.toolbarSource = context.getToolbarSource();
    this.selectionService = Preconditions.checkNotNull(selectionService);
    this.viewer = viewer;
    this.filterMapper = new RefreshSummaryBuilder(itemSource);
    this.settingsCache = context.getState().getWindowBounds().getTransactions();
    // Runs after the model exists, which in turn needs the tree view built above.
    this.frameListener.setModel(displayManager);
    // Removed again in onClose; each event triggers onValue, which refreshes the tree.
    context.getEventBus().addListener(this);
    tablePanel.setShowEmpty(true);
    this.controllerContext = LogActionContext.create(
        context.getGlobalWindowContext(),
        controller,
        context.createController(this, this, new DefaultFormatter(), controller),
        factory,
        context.getLayoutConfig(),
        this,
        toolbarSource
    );
  }

  public ClientProvider createPrimaryQuery() {
    // Each call builds a new runner from the client factory, with the same busy state, displayer
    // and licence context as createSecondaryQuery.
    return context.getClientFactory().createRunner(busyState, displayerHolder, viewContext.getClient(), context.getMainContext());
  }

  public ClientContextSource createSecondaryQuery() {
    return context.getClientFactory().createRunner(busyState, displayerHolder, viewContext.getClient(), context.getMainContext());
  }

  /** The log actions of the window make their clients like its own queries. */
  public ClientContextSource getClientContextSource() {
    return createSecondaryQuery();
  }

  @Override
  protected JComponent createContent() {
    // The scroll pane row stretches and the status panel row does not; under the Apple look and
    // feel no gap row is placed between them.
    final TableGridLayoutFactory z = new TableGridLayoutFactory();
    z.addColumnStretchOnResize();

    z.addComponent(scrollPane, z.addRowStretchOnResize(), 0);

    if (!Platform.isAppleLookAndFeel()) {
      z.addRowBetweenComponents();
    }
    z.addComponent(toolbarPanel.getComponent(), z.addRowNoStretch(), 0);

    return z.getContainer();
  }

  @Override
  protected JMenuBar createMenuBar() {
    return menuController.getMenuBar(getWindow());
  }

  @Override
  protected JComponent createToolBar() {
    return menuController.getToolbarPanel();
  }

  public ValueSource getLocation() {
    return displayerHolder;
  }

  public RefreshCallback getResultHandler() {
    return this;
  }

  public boolean hasSelection() {
    // True when at least one location is configured, even while the list provider hides locations.
    return context.getTransactionPreferences().getLocations().toList().size() > 0;
  }

  public List getSelectedRevisions() {
    // Always empty.
    return Collections.emptyList();
  }

  public LogActionContext getTree() {
    return controllerContext;
  }

  public TransactionDisplaySettings getDelegate() {
    return context.getTransactionPreferences().getDisplaySettings();
  }

  public boolean isPending() {
    return false;
  }

  /**
   * When a refresh stops, the current state is recorded as seen and the status panel is shown.
   * When one starts, the panel is hidden, and the tree is enabled only while no refresh runs.
   */
  public void apply(final Map clientStateShared, final Map clientState) {
    // The summary's error text is set as the tree's filter, and the status text is always written
    // last. When a summary is both stopped and started, the started check runs second, so the
    // status panel ends up hidden.
    RefreshSummary summary = filterMapper.buildSummary(clientStateShared, clientState);

    tablePanel.setFilter(summary.getErrorText());
    tablePanel.setRefreshing(summary.isRefreshing(), summary.getProgressText());

    if (summary.isStopped()) {
      context.getTransactionPreferences().getSeenRevisions().setRevisions(clientStateShared);
      toolbarPanel.getComponent().setVisible(true);
    }
    if (summary.isStarted()) {
      toolbarPanel.getComponent().setVisible(false);
    }
    tablePanel.setTreeEnabled(!summary.isRefreshing());

    toolbarPanel.setText(summary.getStatusText());
  }

  public Set getTargets() {
    // Each call rebuilds the provider's sets from the current locations before returning them;
    // getRoots does the same.
    return (itemSource).getItems();
  }

  public Set getRoots() {
    return (itemSource).getSelectedItems();
  }

  public void applyResults(final Map clientStateShared, final Map clientState) {
    // Seen revisions are recorded and the tray is notified only while the window is open and
    // visible; the tree is updated in every case.
    if (isOpen() && getWindow().isVisible()) {
      context.getTransactionPreferences().getSeenRevisions().setRevisions(clientStateShared);
      viewer.applyResults(clientStateShared, clientState);
    }

    tablePanel.update(clientStateShared, clientState);

    // Blocks the caller until the model has been reset on the event thread.
    EdtChecks.runAndWaitOnEdt(new PanelRefreshTask(this));
  }

  public void setState(final RefreshMode refreshMode, final boolean synch) {
    // Starts a refresh when the rebuild reports a change, or always when synch is false. For
    // example, ViewRefreshTask passes false and always refreshes, while ShowTransactionsAction
    // passes true and refreshes only on a change.
    if ((itemSource).rebuild() || !synch) {
      selectionService.startTransactions(this, refreshMode, true);
    }
    // Without locations no refresh reports back, so the tree drops the ones it still shows here.
    if (itemSource.getEntrySet().isEmpty()) {
      tablePanel.update(Collections.emptyMap(), Collections.emptyMap());
    }
  }

  public void refresh() {

    tablePanel.refresh(false);

  }

  public RepositoryLocation getParentUrl(final RepositoryLocation url) {
    // No location has a parent here.
    return null;
  }

  public LayoutStore getLayoutStore() {
    return context.getLayoutStore();
  }

  public void onValue(final TransactionStore event) {

    tablePanel.refresh(false);

  }

  public boolean isFinished() {
    return true;
  }

  public void finish() {
    // The finish action runs with a null event; it exists only after createToolBarContent.
    menuController.getFinishAction().actionPerformed(null);
  }

  @Override
  protected void setContext(final ValueSource a) {
    // Swaps the given source for the model's selection within it; null stays null.
    super.setContext((a != null) ? (displayManager.getSelectedIn(a)) : null);
  }

  @Override
  protected void createToolBarContent() {
    final Alignment e = getWindow();

    // The displayer holder follows the model's selection in this window's root displayer.
    displayerHolder.addListener(displayManager.getSelectedIn(DialogManager.instance.getRootDisplayer(e)));

    e.setTitle(TransactionTexts.getPluralName());
    // Restores the saved window bounds from the transactions entry.
    e.setWindowState(settingsCache);

    toolbarPanel.installOn(e);
    // Built only once the window exists, because the window is its first argument.
    menuController = new TransactionActions(
        e,
        this,
        displayManager,
        toolbarSource,
        getLocation(),
        this,
        actionFactory.addLayoutsTo(tablePanel, displayManager),
        selectionService,
        refreshTimer,
        frameListener,
        controller,
        context,
        viewContext,
        this,
        frameListener
    );

    tablePanel.getTree().setPopupHandler(new PopupMenuHolder(menuController.createTransactionPopupMenu()));

    ChangeSetCallback2.attach(tablePanel.getTree(), menuController.getFileMenuSource());
    menuController.createTransactionMenu();

    // The base class step runs last, after the menu controller is set.
    super.createToolBarContent();
  }

  @Override
  protected void onOpen() {
    super.onOpen();

    tablePanel.setShowEmpty(true);

    // Registers with the manager before asking it for a load-only refresh of this frame.
    selectionService.addEntry(this, false);
    selectionService.startTransactions(this, RefreshMode.LOAD_ONLY, true);

    // Restores the layout id that onClose saved.
    actionFactory.selectLayout(context.getTransactionPreferences().getDisplaySettings().getLayoutId());

    tablePanel.refresh(false);
    displayManager.reset();
  }

  @Override
  protected void onClose() {
    super.onClose();

    // Dismisses the menu controller's window-bound parts before the listeners and the refresh are
    // torn down.
    menuController.dismiss();

    context.getEventBus().removeListener(this);
    // Saves the layout id so the next onOpen restores it.
    context.getTransactionPreferences().getDisplaySettings().setLayoutId(actionFactory.getLayoutId());

    frameListener.dispose();
    if (refreshTimer != null) {
      refreshTimer.setCancelled(true);
    }
    // Pairs with the addEntry in onOpen.
    selectionService.removeEntry(this);

    refreshTimer.reset();
  }

  // The parts the project window's transactions panel reuses.
  TransactionListProvider getItemSource() {
    return itemSource;
  }

  TransactionRunner getRunner() {
    return frameListener;
  }

  TransactionLayouts getLayouts() {
    return actionFactory;
  }

  TransactionTreeView getTreeView() {
    return tablePanel;
  }

  LogSettingsContext getLogSettings() {
    return controller;
  }
}
