/*
 * Defines the output window's actions, menus, popup and toolbar. The static block registers every
 * key, label, icon and accelerator once in a registry that all instances share. The menu bar
 * layout is then built once from those keys. Each instance binds its own Action2 objects to the
 * keys in its constructor. The build methods turn the shared layouts into Swing components against
 * that instance's actions.
 */
package talvatra;

import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

public final class IntegrationView extends CustomizeAcceleratorsAction
{
	// Menu path actions
	private static final ActionKey compareAction = ActionKey.of("compare");
	private static final ActionKey logAction = ActionKey.of("log");
	private static final ActionKey stopAction = ActionKey.of("stop");
	private static final ActionKey newWindowAction = ActionKey.of("window-new");
	private static final ActionKey repositoryBrowserAction = ActionKey.of("window-repository-browser");
	private static final ActionKey showTransactionAction = ActionKey.of("window-show-transaction-window");

	/**
	 * A single registry for the whole class. Anything added to it is seen by every window, and
	 * getActionMap exposes its key strokes.
	 */
	private static final ActionRegistry2 ACTIONS = new ActionRegistry2();

	public static ActionRegistry2 getActionRegistry()
	{
		return ACTIONS;
	}

	private static final ActionSetRegistry actionSets = new ActionSetRegistry();

	static
	{
		// Registration must happen before the menu bar below is built. Java runs static
		// initializers in text order, so this block runs before the menuBar field is set.
		register(ACTIONS);
		CommonActions.register(ACTIONS);

		ACTIONS.register(compareAction, LogStrings2.getShowChangesLabel(), LogStrings2.getShowChangesDescription())
				.withIcon(Icons.getCompareIcon(), LogStrings2.getChangesLabel());

		ACTIONS.register(logAction, LogStrings2.getLogLabel(), LogStrings2.getLogDescription())
				.withIcon(Icons.getLogIcon(), LogStrings2.getLogLabel());

		// Escape with no modifiers stops processing.
		ACTIONS.register(stopAction, CommandStopMessages.getStopTitle(), CommandStopMessages.getStopDescription())
				.withAccelerator(KeyEvent.VK_ESCAPE, 0)
				.withIcon(Icons.getStopIcon(), CommandStopMessages.getStopTitle());

		ACTIONS.register(newWindowAction, MenuLabels2.getNewProjectWindow(), MenuLabels2.getNewProjectWindowDescription())
				.withAccelerator(KeyEvent.VK_N, Keys.PRIMARY);

		// These two are registered with a label and a description only, with no icon and no
		// accelerator.
		ACTIONS.register(repositoryBrowserAction, RepositoryBrowserTexts.getNewBrowserTitle(), RepositoryBrowserTexts.getBrowseDescription());
		ACTIONS.register(showTransactionAction, TransactionTexts.getShowMenuTitle(), TransactionTexts.getShowDescription());
	}

	/**
	 * Built once from the shared keys and reused by every instance's createMenuBar.
	 */
	private static final MenuTraversal menuBar = buildMenuBar();

	/**
	 * The close action as bound for this window. StatusTreePanel enables it once the last running
	 * task ends.
	 */
	private final Action2 menuState;

	public static Map getActionMap()
	{
		return ACTIONS.getKeyStrokeMap();
	}

	public IntegrationView(TreeLogView logView, Alignment alignment, AcceleratorSettings settings,
						   MenuActions2 menuActions, LogActionContext logActionContext,
						   FrameFactory frameFactory, Map pendingTasks, ActionContext2 actionContext,
						   ValueSource changeSource)
	{
		// The superclass receives the shared registry and action sets, together with the user's
		// accelerator choices for the output window.
		super(ACTIONS, actionSets, settings.getServerOutputAccelerators(), logView, alignment);

		menuState = addAction(CommonActions.CLOSE, alignment.getCloseAction());
		addAction(compareAction, ShowLogAction.create(logView, changeSource, frameFactory, actionContext));
		addAction(logAction, ApplyChangesAction.create(logView, logActionContext, changeSource));
		addAction(stopAction, new ProcessingStopper(pendingTasks, logView, changeSource));

		addAction(newWindowAction, menuActions.getLeftAction());
		addAction(repositoryBrowserAction, menuActions.getRightAction());
		addAction(showTransactionAction, menuActions.getExtraAction());
	}

	@Override
	protected AcceleratorContext createComponent(KeyStrokeMap keyStrokeMap)
	{
		// Combines the instance's key stroke map with the shared registry's own map.
		return new AcceleratorContext(keyStrokeMap, menuBar, ACTIONS, ACTIONS.getKeyStrokeMap());
	}

	@Override
	public Action2 addAction(ActionKey key, Action2 action)
	{
		// A null action is replaced by a ProLabelledAction, so the key is still bound to something
		// the menus and toolbar can look up.
		if (action == null)
		{
			action = new ProLabelledAction();
		}

		return super.addAction(key, action);
	}

	@Override
	public void addAction(ActionKey key, Action2 action, Base base)
	{
		if (action == null)
		{
			action = new ProLabelledAction();
		}

		super.addAction(key, action, base);
	}

	public Action2 getMenuState()
	{
		return menuState;
	}

	/**
	 * The popup offers only compare and log. It is built from the actions bound to this instance.
	 */
	public JPopupMenu createPopupMenu()
	{
		MenuBuilder menu = new MenuBuilder("output");
		menu.addAction(compareAction);
		menu.addAction(logAction);
		return menu.createPopupMenu(getActions(), null);
	}

	/**
	 * Only the components differ per window, built from this instance's actions and the given
	 * alignment's context, while the shared menu bar layout stays the same.
	 */
	public JMenuBar createMenuBar(Alignment alignment)
	{
		return menuBar.build(getActions(), alignment.getContext());
	}

	public JComponent createOutputPanel()
	{
		// Stop comes first, then a separator, then compare and log.
		ToolBarStructure tb = new ToolBarStructure();
		tb.addButton(stopAction);
		tb.addSeparator(false);
		tb.addButton(compareAction);
		tb.addButton(logAction);

		ToolBar bar = ToolBar.createRow("output", true);
		tb.renderItems(bar, getActions());

		return bar.getComponent();
	}

	private static MenuTraversal buildMenuBar()
	{
		MenuTraversal menuTraversal = new MenuTraversal("Integration");
		menuTraversal.addMenu(createCompareMenu());
		menuTraversal.addMenu(createLogMenu());
		menuTraversal.addMenu(createWindowMenu());
		menuTraversal.finish();

		return menuTraversal;
	}

	private static MenuBuilder createCompareMenu()
	{
		MenuBuilder mb = new MenuBuilder(CommandLabels.getFileText());
		mb.addAction(compareAction);
		mb.addAction(logAction);
		mb.finish();
		mb.addAction(CommonActions.CLOSE);
		return mb;
	}

	private static MenuBuilder createLogMenu()
	{
		MenuBuilder mb = new MenuBuilder(RepositoryBrowserTexts.getEditTitle());
		mb.addAction(stopAction);

		initMenu(mb);

		return mb;
	}

	private static MenuBuilder createWindowMenu()
	{
		MenuBuilder mb = new MenuBuilder(MenuLabels2.getWindow());
		mb.addAction(newWindowAction);
		mb.addAction(repositoryBrowserAction);
		mb.addAction(showTransactionAction);
		mb.finish();
		mb.addLabel("window");
		return mb;
	}
}
