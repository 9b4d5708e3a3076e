package talvatra;

import java.util.Map;

import javax.swing.KeyStroke;

/**
 * One row of the accelerator editor: a menu item of a window, its accelerator as edited, the key
 * stroke map it is written back to, and the default accelerators of that window by action id.
 */
final class AcceleratorAction {
	private final KeyStrokeMap keyStrokes;
	private final MenuTraversal context;
	private final ActionKey actionId;
	private final String name;
	private final Map defaults;
	private KeyStroke keyStroke;

	AcceleratorAction( KeyStrokeMap keyStrokes, MenuTraversal context, ActionKey actionId, KeyStroke keyStroke, String name, Map defaults )
	{
		this.keyStrokes = keyStrokes;
		this.context = context;
		this.actionId = actionId;
		this.keyStroke = keyStroke;
		this.name = name;
		this.defaults = defaults;
	}

	public ActionKey getActionId()
	{
		return actionId;
	}

	/**
	 * The menus of the window the item belongs to.
	 */
	public MenuTraversal getContext()
	{
		return context;
	}

	public KeyStrokeMap getKeyStrokes()
	{
		return keyStrokes;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The default accelerators of the window, by action id.
	 */
	public Map getProperties()
	{
		return defaults;
	}

	public KeyStroke getKeyStroke()
	{
		return keyStroke;
	}

	public void setKeyStroke( KeyStroke keyStroke )
	{
		this.keyStroke = keyStroke;
	}
}
