/*
 * Keyboard accelerator configuration for the properties compare window. The action registry and
 * menu description are static, built once when the class loads and shared by every instance. Each
 * instance binds those actions to the compare-properties accelerators taken from the settings.
 */
package talvatra;

import java.util.Map;

import javax.swing.JMenuBar;

final class PropertiesCompareWindow extends CustomizeAcceleratorsAction
{
	private static final ActionSetRegistry menuConfig = new ActionSetRegistry();
	private static final ActionRegistry2 compareModel = new ActionRegistry2();
	private static final MenuTraversal menuBar;

	/**
	 * Actions are registered into compareModel first, and only then is the shared menu description
	 * built.
	 */
	static
	{
		CommonActions.register(compareModel);
		CustomizeAcceleratorsAction.register(compareModel);

		menuBar = createCompareMenu();
	}

	public static ActionRegistry2 getModel()
	{
		return compareModel;
	}

	public static Map getModelProperties()
	{
		return compareModel.getKeyStrokeMap();
	}

	public PropertiesCompareWindow(Alignment owner, AcceleratorSettings settings, SuspendableState freezeFlag)
	{
		super(compareModel, menuConfig, settings.getComparePropertiesAccelerators(), freezeFlag, owner);

		// The close action is bound to the owner's parent window.
		addAction(CommonActions.CLOSE, owner.getParentWindow(), freezeFlag);
	}

	@Override
	protected AcceleratorContext createComponent(KeyStrokeMap keyStrokeMap)
	{
		return new AcceleratorContext(keyStrokeMap, menuBar, compareModel, compareModel.getKeyStrokeMap());
	}

	/**
	 * Builds a new JMenuBar from the shared menu description and this instance's actions.
	 */
	public JMenuBar createMenuBar(final Alignment owner)
	{
		return menuBar.build(getActions(), owner.getOwnerWindow());
	}

	private static MenuTraversal createCompareMenu()
	{
		MenuTraversal menuBuilder = new MenuTraversal("Properties Compare");

		menuBuilder.add(createEditMenu());
		menuBuilder.add(createViewMenu());
		menuBuilder.add(createWindowMenu());

		// Called once, after all three menus have been added.
		menuBuilder.finish();
		return menuBuilder;
	}

	private static MenuBuilder createEditMenu()
	{
		MenuBuilder menuBuilder = new MenuBuilder(MenuLabels.getFileLabel());

		menuBuilder.add(CommonActions.CLOSE);

		return menuBuilder;
	}

	private static MenuBuilder createViewMenu()
	{
		MenuBuilder menuBuilder = new MenuBuilder(MenuLabels.getEditLabel());

		initMenu(menuBuilder);

		return menuBuilder;
	}

	private static MenuBuilder createWindowMenu()
	{
		MenuBuilder menuBuilder = new MenuBuilder(MenuLabels2.getWindow());

		menuBuilder.setName("window");

		return menuBuilder;
	}
}
