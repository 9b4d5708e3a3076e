package talvatra;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * Creates buttons that run an Action2 and follow its state through ButtonBinding: an
 * ActionToggleButton for a toggle action in a toolbar or field, else an ActionButton.
 */
public final class ButtonFactory {
  private static final Insets TOOLBAR_MARGIN = new Insets(2, 2, 2, 2);

  private ButtonFactory() {
  }

  /**
   * A push button that shows the action's text next to its icon.
   */
  public static JButton create(Action2 action) {
    return (JButton) bind(new ActionButton(), action, true);
  }

  public static JButton createButton(Action2 action) {
    return create(action);
  }

  /**
   * A menu item for the action, as the menus build it.
   */
  public static JMenuItem createMenuItem(Action2 action) {
    return MenuBuilder.createItem(action, true);
  }

  /**
   * @param showText whether an action with an icon also shows its text
   * @param toolbar  whether the button sits in a toolbar, with the toolbar's small margin
   */
  public static AbstractButton create(Action2 action, boolean showText, boolean toolbar) {
    final AbstractButton button = action.isToggleAction() ? (AbstractButton) new ActionToggleButton() : new ActionButton();
    if (toolbar) {
      button.setMargin(TOOLBAR_MARGIN);
    }
    return bind(button, action, showText);
  }

  private static AbstractButton bind(AbstractButton button, Action2 action, boolean showText) {
    button.setAction(action);
    new ButtonBinding(button, showText).bind(action);
    return button;
  }
}
