package talvatra;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 * What the window manager asks of the application: the menu bar of a frame, and the work to do
 * once the last window has closed.
 */
public interface WindowLifecycle {
  JMenuBar createMenuBar(JFrame frame);

  void onAllWindowsClosed();
}
