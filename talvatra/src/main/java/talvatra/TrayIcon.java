/*
 * Common operations for tray and dock icons: a click listener, a tool tip, an active highlight and
 * a nested busy animation.
 */
package talvatra;

import java.awt.event.ActionListener;

public interface TrayIcon {
  void addActionListener(ActionListener listener);

  void setToolTip(String text);

  void setActive(boolean active);

  void beginBusy();

  void endBusy();
}
