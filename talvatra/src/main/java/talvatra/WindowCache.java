package talvatra;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The windows opened from one project window (log, compare, conflict solver ...). The window
 * manager finds a window's owner through it, and each window leaves it when it closes.
 */
public final class WindowCache implements WindowGroup, Environment {
  private final List members = new ArrayList();

  /**
   * Adds the window once; it is removed again when it closes.
   */
  public void add(final Window window) {
    Preconditions.checkNotNull(window);
    if (members.contains(window)) {
      return;
    }
    members.add(window);
    window.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        members.remove(window);
        window.removeWindowListener(this);
      }
    });
  }

  public boolean contains(Object member) {
    return members.contains(member);
  }

  public Collection getMembers() {
    return Collections.unmodifiableList(new ArrayList(members));
  }
}
