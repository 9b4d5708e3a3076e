package talvatra;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks which registered view of a window is current: the one whose components last took the
 * keyboard focus. Listeners hear each change, with the new current key.
 */
public final class Events {
  private final List keys = new ArrayList();
  private final List listeners = new ArrayList();
  private final PropertyChangeListener focusListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent evt) {
      focusChanged((Component) evt.getNewValue());
    }
  };
  private DockKey current;

  /**
   * The first key registered starts following the focus.
   */
  public void registerKey(DockKey key) {
    if (keys.isEmpty()) {
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", focusListener);
    }
    keys.add(key);
  }

  public void addListener(EventListener listener) {
    listeners.add(listener);
  }

  /**
   * The key of the view that last had the focus, or null before any had.
   */
  public DockKey getCurrent() {
    return current;
  }

  /**
   * Focus outside every registered view keeps the current key.
   */
  void focusChanged(Component owner) {
    if (owner == null) {
      return;
    }
    for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
      final DockKey key = (DockKey) iterator.next();
      if (key.contains(owner)) {
        setCurrent(key);
        return;
      }
    }
  }

  void setCurrent(DockKey key) {
    if (key == current) {
      return;
    }
    current = key;
    for (Iterator iterator = new ArrayList(listeners).iterator(); iterator.hasNext();) {
      ((EventListener) iterator.next()).onEvent(key);
    }
  }
}
