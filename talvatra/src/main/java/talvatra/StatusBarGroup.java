package talvatra;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hands out cursor controls (StatusBar) for a group of components: each control sets its cursor
 * over the group's first component once that has been added, so several parts of a window can
 * show the busy cursor over the same area.
 */
public final class StatusBarGroup {
  private final List statusBars = new ArrayList();
  private final List components = new ArrayList();

  public synchronized StatusBar getStatusBar() {
    final StatusBar statusBar = new StatusBar();
    if (!components.isEmpty()) {
      statusBar.attach((Component) components.get(0));
    }
    statusBars.add(statusBar);
    return statusBar;
  }

  public synchronized void add(Component[] added) {
    final boolean first = components.isEmpty();
    for (int i = 0; i < added.length; i++) {
      components.add(added[i]);
    }
    if (first && !components.isEmpty()) {
      for (Iterator it = statusBars.iterator(); it.hasNext();) {
        ((StatusBar) it.next()).attach((Component) components.get(0));
      }
    }
  }
}
