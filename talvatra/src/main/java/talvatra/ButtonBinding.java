/*
 * Keeps a Swing button in step with an action: bindAction copies the action's current state once,
 * and applyProperty then follows later property changes by name.
 */
package talvatra;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Synchronizes button properties with the associated action
 */
public final class ButtonBinding extends ComponentActionBinding2 {
  /**
   * When true, a button with an icon also shows the action's text in the small system font.
   */
  private final boolean myShowTextForButtons;

  ButtonBinding(AbstractButton button, boolean showTextForButtons) {
    super(button);
    myShowTextForButtons = showTextForButtons;
  }

  @Override
  public void bindAction(AbstractAction action) {
    final AbstractButton button = getButton();
    button.setEnabled(action.isEnabled());
    if (ActionKeys.hasSelectedState(action)) {
      button.setSelected(ActionKeys.isSelected(action));
    }

    final Icon icon = ActionKeys.getSmallIcon(action);
    // With an icon, text is added only when the action has text and the flag is set; without an
    // icon, the action name becomes the label.
    if (icon != null) {
      applyIcon(icon, button);
      final String actionText = ActionKeys.getText(action);
      if (actionText != null && myShowTextForButtons) {
        button.setText(actionText);
        button.setFont(SystemFonts.getSmallFont());
      }
    } else {
      button.setText(ActionKeys.getName(action));
    }
    button.setToolTipText(ActionKeys.getShortDescription(action));
  }

  private void applyIcon(Icon icon, AbstractButton button) {
    // An ImageIcon gets a disabled variant from IconUtil; any other Icon, or null, is used
    // unchanged as its own disabled icon.
    if (icon instanceof ImageIcon) {
      button.setDisabledIcon(IconUtil.createDisabledIcon((ImageIcon) icon));
      button.setIcon(icon);
    } else {
      button.setIcon(icon);
      button.setDisabledIcon(icon);
    }
  }

  @Override
  protected void applyProperty(String name, Object oldValue, Object newValue) {
    final AbstractButton button = getButton();
    // Names other than these four are ignored; for enabled and selected, a missing or non-Boolean
    // value counts as false.
    if (name.equals("enabled")) {
      button.setEnabled(newValue instanceof Boolean && ((Boolean) newValue).booleanValue());
    }
    else if (name.equals("SmallIcon")) {
      applyIcon((Icon) newValue, button);
    }
    else if (name.equals("ShortDescription")) {
      button.setToolTipText(newValue instanceof String ? (String) newValue : null);
    }
    else if (name.equals("SwingSelectedKey")) {
      button.setSelected(newValue instanceof Boolean && ((Boolean) newValue).booleanValue());
    }
  }
}
