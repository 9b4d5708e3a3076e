package talvatra;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Small window chores: bringing a window to the user's attention and giving plain AWT windows the
 * close behaviour that Swing windows have.
 */
public final class WindowUtils {
  private WindowUtils() {
  }

  /**
   * Restores an iconified frame, then brings the window to the front and asks for the focus.
   */
  public static void activate(Window window) {
    if (window instanceof Frame) {
      final Frame frame = (Frame) window;
      if ((frame.getExtendedState() & Frame.ICONIFIED) != 0) {
        frame.setExtendedState(frame.getExtendedState() & ~Frame.ICONIFIED);
      }
    }
    window.toFront();
    window.requestFocus();
  }

  /**
   * A window opened from a background thread may open behind the active one; it is activated.
   */
  public static void notifyOpened(Window window) {
    activate(window);
  }

  /**
   * With disposeOnClose, closing the window from its title bar disposes it; an AWT window ignores
   * that request by default.
   */
  public static void applyDefaults(Window window, boolean disposeOnClose) {
    if (disposeOnClose) {
      window.addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent e) {
          e.getWindow().dispose();
        }
      });
    }
  }
}
