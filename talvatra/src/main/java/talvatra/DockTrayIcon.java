/*
 * Acts as a tray icon by setting an application object's dock badge through reflection; the
 * listener, tool tip and busy calls do nothing.
 */
package talvatra;

import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

final class DockTrayIcon implements TrayIcon {
  private final Class appClass;
  private final Object app;

  DockTrayIcon(final Class appClass, final Object app) {
    this.appClass = appClass;
    this.app = app;
  }

  public void addActionListener(final ActionListener linkListener) {
  }

  public void setToolTip(final String text) {
  }

  public void setActive(final boolean active) {
    // The method is looked up on each call. Active sets the badge text and inactive passes null,
    // clearing it. Any reflection failure is logged through the factory's logger instead of being
    // thrown.
    try {
      appClass.getMethod("setDockIconBadge", String.class).invoke(app, active ? "New!" : null);
    } catch (NoSuchMethodException e) {
      TrayIconFactory.LOG.error(e.getMessage(), e);
    } catch (IllegalAccessException e) {
      TrayIconFactory.LOG.error(e.getMessage(), e);
    } catch (InvocationTargetException e) {
      TrayIconFactory.LOG.error(e.getMessage(), e);
    }
  }

  public void beginBusy() {
  }

  public void endBusy() {
  }
}
