package talvatra;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Reads the standard values of a Swing action: name, tooltip, icon, accelerator, action-map key
 * and selected state.
 */
public final class ActionKeys {
  /** Where ActionRegistry2 keeps an action's toolbar text. */
  public static final String TOOLBAR_TEXT = "talvatra.toolbarText";

  private ActionKeys() {
  }

  public static String getName(Action action) {
    return (String) action.getValue(Action.NAME);
  }

  /**
   * The shorter text a toolbar button shows beside the action's icon; the name when none is set.
   */
  public static String getText(Action action) {
    final String text = (String) action.getValue(TOOLBAR_TEXT);
    return text != null ? text : getName(action);
  }

  public static String getShortDescription(Action action) {
    return (String) action.getValue(Action.SHORT_DESCRIPTION);
  }

  public static Icon getSmallIcon(Action action) {
    return (Icon) action.getValue(Action.SMALL_ICON);
  }

  public static KeyStroke getKeyStroke(Action action) {
    return (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
  }

  public static KeyStroke getAccelerator(Action action) {
    return getKeyStroke(action);
  }

  /**
   * Gives the action its key stroke, which UiUtils.bindActionWithDefaults binds.
   */
  public static void bind(Action action, KeyStroke keyStroke) {
    action.putValue(Action.ACCELERATOR_KEY, keyStroke);
  }

  /**
   * The action's command key (an Action2's key id), else its name, else the action itself. (A
   * text component's action map finds any action keyed by itself, so a name comes first.)
   */
  public static Object getActionKey(Action action) {
    final Object key = action.getValue(Action.ACTION_COMMAND_KEY);
    if (key != null) {
      return key;
    }
    return action.getValue(Action.NAME) != null ? action.getValue(Action.NAME) : action;
  }

  /**
   * True for toggle actions, which carry a selected state.
   */
  public static boolean hasSelectedState(Action action) {
    return action.getValue(Action.SELECTED_KEY) != null;
  }

  public static boolean isSelected(Action action) {
    return Boolean.TRUE.equals(action.getValue(Action.SELECTED_KEY));
  }
}
