package talvatra;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A condition that actions are built on: selections, views and models whose availability decides
 * whether their actions may run. The actions registered with it are refreshed whenever it changes,
 * and wrap() gives an action that is enabled only while the condition holds.
 */
public class Base implements Condition {
  private boolean available = true;
  private final List listeners = new ArrayList();

  public boolean isSatisfied() {
    return available;
  }

  public boolean isActive() {
    return isSatisfied();
  }

  public boolean isEnabled() {
    return isSatisfied();
  }

  public void setEnabled(boolean enabled) {
    setAvailable(enabled);
  }

  public void setEditable(boolean editable) {
    setEnabled(editable);
  }

  /**
   * A change tells every listener and refreshes every registered action.
   */
  public void setAvailable(boolean value) {
    if (available == value) {
      return;
    }
    available = value;
    fireChanged();
  }

  /**
   * Adds a listener to be told of each change; adding it again does nothing.
   */
  public void addListener(ComponentProvider2 listener) {
    Preconditions.checkNotNull(listener);
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  /**
   * Registers an action to be refreshed on each change.
   */
  public void register(Action2 action) {
    addListener(action);
  }

  public void add(Action2 action) {
    register(action);
  }

  public void addAction(Action2 action) {
    register(action);
  }

  public void registerAction(Action2 action) {
    register(action);
  }

  public void registerNavigation(Action2 action) {
    register(action);
  }

  public Action2 addChild(Action2 action) {
    register(action);
    return action;
  }

  public void unregister(Action2 action) {
    listeners.remove(action);
  }

  /**
   * Drops every listener and action.
   */
  public void dispose() {
    listeners.clear();
  }

  void refresh() {
    fireChanged();
  }

  /**
   * Tells every listener and registered action that the condition may have changed.
   */
  protected void fireChanged() {
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
      ((ComponentProvider2) it.next()).onChange();
    }
  }

  /**
   * Returns an action that runs the given one and is enabled only while both this condition holds
   * and the given action is enabled.
   */
  public Action2 wrap(Action2 action) {
    final Action2 wrapper = new GuardedAction(this, action);
    register(wrapper);
    return wrapper;
  }

  public Action2 decorate(Action2 action) {
    return wrap(action);
  }

  /**
   * The action wrap() returns. It follows the wrapped action's enabled state and selection.
   */
  private static final class GuardedAction extends Action2 implements PropertyChangeListener {
    private final Condition condition;
    private final Action2 action;

    GuardedAction(Condition condition, Action2 action) {
      this.condition = condition;
      this.action = Preconditions.checkNotNull(action);
      setToggleAction(action.isToggleAction());
      action.addPropertyChangeListener(this);
      refreshState();
    }

    @Override
    public void execute() {
      action.execute();
    }

    @Override
    protected boolean canExecute() {
      return super.canExecute() && condition.isSatisfied() && action.isEnabled();
    }

    @Override
    public Object getValue(String key) {
      final Object value = super.getValue(key);
      return value != null ? value : action.getValue(key);
    }

    @Override
    public void setSelected(boolean selected) {
      action.setSelected(selected);
    }

    public void propertyChange(PropertyChangeEvent event) {
      if ("enabled".equals(event.getPropertyName())) {
        refreshState();
      } else {
        firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
      }
    }
  }
}
