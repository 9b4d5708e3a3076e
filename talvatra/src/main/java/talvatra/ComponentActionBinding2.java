package talvatra;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * Keeps a button or menu item in step with an action: bind copies the action's state once and then
 * follows its property changes. Subclasses add the properties their component shows.
 */
public class ComponentActionBinding2 implements PropertyChangeListener {
  private final AbstractButton component;

  ComponentActionBinding2(AbstractButton component) {
    this.component = component;
  }

  public AbstractButton getComponent() {
    return component;
  }

  public AbstractButton getButton() {
    return component;
  }

  /**
   * Copies the action's state to the component and follows its later changes.
   */
  public final void bind(AbstractAction action) {
    bindAction(action);
    action.addPropertyChangeListener(this);
  }

  /**
   * Copies enabled state, name, selection (for actions with a selected state) and mnemonic.
   */
  public void bindAction(AbstractAction action) {
    applyProperty("enabled", null, Boolean.valueOf(action.isEnabled()));
    applyProperty(Action.NAME, null, ActionKeys.getName(action));
    if (ActionKeys.hasSelectedState(action)) {
      applyProperty(Action.SELECTED_KEY, null, action.getValue(Action.SELECTED_KEY));
    }
    applyProperty(Action.MNEMONIC_KEY, null, action.getValue(Action.MNEMONIC_KEY));
  }

  public void propertyChange(PropertyChangeEvent evt) {
    applyProperty(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
  }

  /**
   * Applies one changed action property; names the component does not show are ignored.
   */
  protected void applyProperty(String name, Object oldValue, Object newValue) {
    if (name.equals("enabled")) {
      component.setEnabled(Boolean.TRUE.equals(newValue));
    } else if (name.equals(Action.NAME)) {
      component.setText((String) newValue);
    } else if (name.equals(Action.SELECTED_KEY)) {
      component.setSelected(Boolean.TRUE.equals(newValue));
    } else if (name.equals(Action.MNEMONIC_KEY)) {
      component.setMnemonic(newValue instanceof Integer ? ((Integer) newValue).intValue() : 0);
    }
  }
}
