package talvatra;

import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Knows which of the program's frames is active. Frames register when activated and unregister
 * when deactivated; listeners hear each change as an "activeWindow" property change from the old
 * frame (or null) to the new one (or null).
 */
public final class WindowRegistry {
  private static final WindowRegistry instance = new WindowRegistry();

  public static WindowRegistry getInstance() {
    return instance;
  }

  private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
  private Window activeWindow;

  public void add(PropertyChangeListener listener) {
    listeners.addPropertyChangeListener(listener);
  }

  public void remove(PropertyChangeListener listener) {
    listeners.removePropertyChangeListener(listener);
  }

  public Window getActiveWindow() {
    return activeWindow;
  }

  public void register(Window window) {
    setActiveWindow(window);
  }

  /**
   * Only the active window's deactivation clears it; a late one from another window is ignored.
   */
  public void unregister(Window window) {
    if (activeWindow == window) {
      setActiveWindow(null);
    }
  }

  private void setActiveWindow(Window window) {
    final Window old = activeWindow;
    activeWindow = window;
    listeners.firePropertyChange("activeWindow", old, window);
  }
}
