package talvatra;

import java.util.Map;

import javax.swing.Action;

/**
 * A variable of an external command's parameters: the key "filePath" stands in the parameters as
 * the placeholder "${filePath}", which CommandTemplate replaces with the value put under it. The
 * label describes the variable to the user.
 */
public final class PropertyKey {
	private final String key;
	private final String label;

	public PropertyKey(String key, String label) {
		this.key = key;
		this.label = label;
	}

	/**
	 * The placeholder, e.g. "${filePath}"; the other getters below return the same text.
	 */
	public String getVariable() {
		return "${" + key + "}";
	}

	public String getName() {
		return getVariable();
	}

	public String getValue() {
		return getVariable();
	}

	public String getLabel() {
		return getVariable();
	}

	public String getDisplayName() {
		return getVariable();
	}

	public String getMenuText() {
		return getVariable();
	}

	public String getFilePattern() {
		return getVariable();
	}

	/**
	 * Stores the value of this variable in values, under the placeholder.
	 */
	public void putValue(String value, Map values) {
		values.put(getVariable(), value);
	}

	public void put(String value, Map values) {
		putValue(value, values);
	}

	public void putInto(String value, Map values) {
		putValue(value, values);
	}

	/**
	 * An action named by the placeholder and described by the label; it types the placeholder into
	 * the focused text component.
	 */
	public Action getAction() {
		final Action action = PopupMenus.insertAction(getVariable());
		action.putValue(Action.SHORT_DESCRIPTION, label);
		return action;
	}
}
