/*
 * Shows the output of SVN commands as a tree in a document window, with a status bar and an
 * auto-close-on-success checkbox. execute schedules each command on the action context, and
 * beginProcessing and endProcessing count the running tasks, keeping loading on until the last one
 * ends. A one-second timer, driven by RefreshTimerListener3, counts down toward auto-close. The
 * countdown stops when the user selects a tree node or when auto-refresh is off. menus is null
 * until refreshView has run, so createMenuBar, createToolBar, endProcessing and onClose all depend
 * on that call coming first.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.Dimension;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

final class StatusTreePanel extends DocumentWindow implements CommandExecutor, WorkingCopyHolder, SessionSource, TaskRunner
{
	static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.server");

	final BrowserTree tree;
	private final StatusTreeRoot treeRoot;
	final StatusPanel statusPanel;
	private final TransferStatusPanel transferPanel;
	final CheckBoxItem closeItem;
	final TransactionStore transactionStore;
	private final TreeLogView logView;
	private final AcceleratorSettings acceleratorSettings;
	private final LogActionContext logContext;
	private final Context commandContext;
	private final FrameFactory frameFactory;
	final Timer refreshTimer;
	private final MenuActions2 menuActions;
	final SessionContext2 context;
	private final ActionContext2 actionContext;
	private final ManagerHolder managerHolder;

	/**
	 * Maps each running task's listener to its cancellation handle. The map is shared with the
	 * stop action, and pendingTasks is locked whenever it is updated.
	 */
	final Map pendingTasks = new HashMap();
	/**
	 * Counts every begun task, including those with no listener, which never enter the map.
	 */
	private int activeTaskCount;

	private IntegrationView menus;

	/**
	 * Cleared by stopRefreshing, and never set back to true here.
	 */
	boolean autoRefresh = true;
	boolean loading;
	/**
	 * Counted down once per timer tick, starting at six.
	 */
	int refreshCountdown = 6;

	public StatusTreePanel(LogSettingsContext logSettingsContext,
						   ActionContext2 actionContext,
						   LayoutProvider layoutProvider,
						   FormatterProvider formatterProvider,
						   FrameFactory frameFactory,
						   SessionContext2 context,
						   ManagerHolder managerHolder,
						   EditorFactory editorFactory)
	{
		super(null);

		this.managerHolder = managerHolder;
		this.frameFactory = Preconditions.checkNotNull(frameFactory);

		WindowContext windowContext = context.getWindowContext();

		transactionStore = context.getTransactionStore();
		// The output window's actions run their commands as the session's shell commands do.
		this.commandContext = new SessionContext(new FileToSvnPathConverter(), new FileRootSet(Collections.EMPTY_LIST),
				context.getProjectSettings(), null, context);
		this.context = context;
		acceleratorSettings = logSettingsContext.getAcceleratorSettings();
		menuActions = Preconditions.checkNotNull(context.getMenuActions());
		this.actionContext = actionContext;

		ObservableTreeModel treeModel = new ObservableTreeModel();
		treeRoot = new StatusTreeRoot(treeModel);
		treeModel.setRoot(treeRoot);

		tree = new BrowserTree(treeModel);
		tree.setLargeModel(true);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new StatusTreeCellRenderer());
		tree.initialize();

		transferPanel = new TransferStatusPanel();
		closeItem = new CheckBoxItem(CommandLabels.getAutoCloseOnSuccessText());
		ToolBarBuilder.applyFont(closeItem.getComponent());
		statusPanel = new StatusPanel(transferPanel, closeItem.getComponent(), false, false,
				context.getPreferences().getFormatter().getDateTimeFormat());
		statusPanel.setPrimaryText("");

		ClientContextImpl clientContext = new ClientContextImpl(this, context);
		// The panel is passed three times, in the roles the log view's constructor asks for.
		logView = new TreeLogView(treeRoot, logSettingsContext, clientContext, this,
				layoutProvider, formatterProvider, this, this, null, context.getLicenseInfo());

		RevisionChooserContext rcc = new RevisionChooserContext(layoutProvider, clientContext, formatterProvider,
				context.getPreferences().getFormatter(), context.getAuthProvider(),
				context.getPreferences().getWindowBounds(), context.getHub(), context.getPreferences().getUiSettings().getViewProvider(),
				actionContext);
		logContext = LogActionContext.create(layoutProvider, windowContext, this, new NullStateListener(),
				logSettingsContext, rcc, frameFactory, actionContext, commandContext, editorFactory);

		// Fires every 1000 ms. The timer is made here but not started here.
		refreshTimer = new Timer(1000, new RefreshTimerListener3(this));

		// Selecting a node stops the auto-close countdown.
		tree.addTreeSelectionListener(new TreeSelectionHandler2(this));
	}

	@Override
	protected JComponent createContent()
	{
		JScrollPane treeScrollPane = new ChangeTreeScrollPane(tree);
		// The tree pane is fixed at 400 by 200. Under the Apple look and feel its border is
		// dropped.
		UiUtils.setFixedSize(treeScrollPane, new Dimension(400, 200));
		if (Platform.isAppleLookAndFeel())
		{
			treeScrollPane.setBorder(null);
		}

		TableGridLayoutFactory glf = new TableGridLayoutFactory();

		glf.addColumnStretchOnResize();

		glf.addRowStretchOnResize();
		glf.addRowBetweenComponents();
		glf.addRowStretchIfRequired();

		glf.addComponent(treeScrollPane, 0, 0);

		glf.addComponent(statusPanel.getComponent(), 2, 0);

		return glf.getContainer();
	}

	@Override
	protected JMenuBar createMenuBar()
	{
		return menus.createMenuBar(getWindow());
	}

	@Override
	protected JComponent createToolBar()
	{
		return menus.createOutputPanel();
	}

	public void execute(CommandTask task, CommandTitle spec)
	{
		// Runs with the session's project settings and this window's current context.
		execute(task, spec, createSessionProvider(context.getProjectSettings(), getContext()));
	}

	public ChangeHandler getWorkingCopy()
	{
		return null;
	}

	public void schedule(final Callback callback)
	{
		// The callback runs inside a ProcessingTask, so it is counted like the other tasks.
		actionContext.schedule(new ProcessingTask(this, callback));
	}

	public ClientContextSource getClientContextSource()
	{
		return createContextFactory(context.getProjectSettings(), getByteCountListener(), context, getContext());
	}

	@Override
	protected void refreshView()
	{
		// A new IntegrationView is built on each refresh, bound to this window's current context.
		menus = new IntegrationView(logView, getWindow(), acceleratorSettings, menuActions,
				logContext, frameFactory, pendingTasks, actionContext, getContext());

		// The popup is attached before the menus are initialized.
		tree.setPopupHandler(PopupMenuHolder.of(menus.createPopupMenu()));
		menus.initialize();
		super.refreshView();
	}

	@Override
	public boolean canClose(boolean finallyClose)
	{
		boolean canClose = super.canClose(finallyClose);
		if (canClose)
		{
			// The manager holder is reset only once closing has been agreed to.
			managerHolder.reset();
		}
		return canClose;
	}

	@Override
	protected void onClose()
	{
		menus.unregister();
		// Saves the checkbox state so it can be applied the next time.
		context.getServerSettings().setCloseOutputOnSuccess(closeItem.isSelected());
		super.onClose();
	}

	@Override
	protected void setContext(ValueSource context)
	{
		// A non-null context is wrapped by the log view before it is stored, and null passes
		// through unchanged.
		super.setContext(context != null ? logView.wrap(context) : null);
	}

	public void setAutoClose(boolean autoClose)
	{
		closeItem.setSelected(autoClose);
	}

	public ByteCountListener getByteCountListener()
	{
		return transferPanel;
	}

	/**
	 * Starts from the default client options. When project settings are given, they are applied
	 * with a flag telling whether the license is valid; with null, the defaults stay. One
	 * authentication manager is then set on the options and handed to the factory as well, so both
	 * use the same credentials.
	 */
	public static ContextFactory createContextFactory(ProjectSettings projectSettings, ByteCountListener byteCountListener, SessionContext2 env, ValueSource contextSource)
	{
		ClientOptions options = ClientOptions.getDefault();
		if (projectSettings != null)
		{
			projectSettings.applyTo(options, env.getLicenseInfo().isValid());
		}
		SvnAuthenticationManager authenticationManager = SvnAuthenticationManager.create(
				TimeoutSettings.loadDefaults(), env.getRepositoryProfiles(), null, contextSource);
		options.setAuthenticationManager(authenticationManager);
		return ContextFactory.create(options, authenticationManager, byteCountListener,
				new SvnServeSessionListener(env.getRepositoryProfiles(), env.getSvnServeManager()));
	}

	public void execute(final CommandTask task, final CommandTitle spec, ClientProvider provider)
	{
		// A call from another thread is sent to the event thread through a CommandRunner, and this
		// call returns without scheduling anything itself.
		if (!SwingUtilities.isEventDispatchThread())
		{
			EdtChecks.runOnEdt(new CommandRunner(this, task, spec));
			return;
		}

		// Requires the window to still be open.
		Preconditions.checkState(isOpen());

		FileToSvnPathConverter converter = new FileToSvnPathConverter();
		actionContext.schedule(new CommandExecutor2(this, spec, converter, provider, task));

		logView.setLoading(true);
	}

	public ClientProvider createSessionProvider(ProjectSettings applicabilities, ValueSource locationSource)
	{
		// The transfer panel serves as the byte count listener, so command traffic shows in the
		// status bar.
		return createContextFactory(applicabilities, transferPanel, context, locationSource);
	}

	public OperationListener createListener(CommandTitle spec)
	{
		return TreeLogPresenter.create(treeRoot, spec, new AutoRestartListener(this));
	}

	/**
	 * Stops the timer, disables the checkbox and restores its label. It also clears autoRefresh,
	 * so a tick already on its way does nothing more than call this again.
	 */
	final void stopRefreshing()
	{
		refreshTimer.stop();
		closeItem.setEnabled(false);
		closeItem.setText(CommandLabels.getAutoCloseOnSuccessText());
		autoRefresh = false;
	}

	/**
	 * Only the first task, found when the map is empty, turns loading on. Tasks without a listener
	 * never fill the map, so each of them turns loading on again.
	 */
	synchronized void beginProcessing(OperationListener listener, CancellationToken handle)
	{
		synchronized (pendingTasks)
		{
			if (pendingTasks.isEmpty())
			{
				logView.setLoading(true);
				loading = true;
			}
			if (listener != null)
			{
				pendingTasks.put(listener, handle);
			}
			++activeTaskCount;
		}
	}

	/**
	 * The listener must be in the map. The UI is reset only when the count drops to zero. For
	 * example, after two begins, the first end leaves one and returns early, and the second end
	 * resets the status bar and enables the close action.
	 */
	synchronized void endProcessing(OperationListener listener)
	{
		synchronized (pendingTasks)
		{
			if (listener != null)
			{
				Preconditions.checkState(pendingTasks.remove(listener) != null);
			}
			--activeTaskCount;
			if (activeTaskCount > 0)
			{
				return;
			}
		}
		// These steps run after the pendingTasks lock is released, but still under the panel's own
		// lock.
		logView.setLoading(false);
		transferPanel.reset();
		statusPanel.setPrimaryText("");
		menus.getMenuState().setEnabled(true);
	}

	/**
	 * Each listener receives the same change set and settings, in list order.
	 */
	static void notifyListeners(final List listeners, final ChangeSet2 changeSet, final ExecutionSettings callback)
	{
		for (Iterator it = listeners.iterator(); it.hasNext();)
		{
			ResultListener listener = (ResultListener) it.next();
			listener.onResult(changeSet, callback);
		}
	}
}
