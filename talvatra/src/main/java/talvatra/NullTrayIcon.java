/*
 * Tray icon that ignores every call; the factory hands it out when no real tray or dock icon is
 * available.
 */
package talvatra;

import java.awt.event.ActionListener;

final class NullTrayIcon implements TrayIcon {
  public void setToolTip(final String text) {}

  public void addActionListener(final ActionListener listener) {}

  public void setActive(final boolean active) {
  }

  public void beginBusy() {
  }

  public void endBusy() {
  }
}
