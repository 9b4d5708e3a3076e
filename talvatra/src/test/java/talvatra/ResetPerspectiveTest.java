/*
 * Starts the program on a temporary repository holding one checked-out file, then closes the
 * docked panel keyed "preview" with its title-bar Close button. It waits until that panel no
 * longer shows, clicks Window > Reset Perspective, and expects the panel to show again within ten
 * seconds. Every read of component state goes through invokeAndWait. Nested finally blocks close
 * the window first and then dispose of the repository, even when an assertion fails.
 */
package talvatra;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.jidesoft.docking.DockableFrame;

/**
 * Window > Reset Perspective brings a panel the user closed back to its place of the start.
 */
public class ResetPerspectiveTest {

  @Test(timeout = 120000)
  public void resetPerspectiveBringsAClosedPanelBack() throws Exception {
    final TestRepository repository = new TestRepository("perspective");
    try {
      repository.checkout("a.txt", "a\n");
      final ProjectWindow window = repository.startProgram();
      try {
        final DockableFrame[] changes = new DockableFrame[1];
        SwingUtilities.invokeAndWait(() -> {
          changes[0] = frame(window, "preview");
          // the Close button of the panel's title bar acts on a mouse release, as the user clicks it
          final AbstractButton close = closeButton(changes[0]);
          // Both the press and the release are sent at point (3, 3) with button 1, because the
          // button acts only on the release.
          close.dispatchEvent(new MouseEvent(close, MouseEvent.MOUSE_PRESSED, 0, 0, 3, 3, 1, false, MouseEvent.BUTTON1));
          close.dispatchEvent(new MouseEvent(close, MouseEvent.MOUSE_RELEASED, 0, 0, 3, 3, 1, false, MouseEvent.BUTTON1));
        });
        // This wait has no deadline of its own; the 120-second test timeout bounds it if the panel
        // never hides.
        while (showing(changes[0])) {
          Thread.sleep(200);
        }
        SwingUtilities.invokeAndWait(() -> TestRepository.menuItem(window.getJMenuBar(), "Window", "Reset Perspective").doClick());
        // The ten seconds count from the menu click, and the panel is polled every 200 ms until it
        // shows or the time runs out.
        final long end = System.currentTimeMillis() + 10000;
        while (!showing(changes[0]) && System.currentTimeMillis() < end) {
          Thread.sleep(200);
        }
        // The condition is asserted again after the loop, so running out of time fails the test
        // instead of passing silently.
        assertTrue(showing(changes[0]));
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /**
   * Reads isShowing on the event thread and hands the result back through a one-element array;
   * invokeAndWait blocks until the value is written.
   */
  private static boolean showing(Component component) throws Exception {
    final boolean[] showing = new boolean[1];
    SwingUtilities.invokeAndWait(() -> showing[0] = component.isShowing());
    return showing[0];
  }

  /** The docked panel of that key. */
  private static DockableFrame frame(Container parent, String key) {
    // A depth-first search in component order: each child is tested before its own children, and
    // the first match wins; null means no frame has that key.
    for (Component child : parent.getComponents()) {
      if (child instanceof DockableFrame && key.equals(((DockableFrame) child).getKey())) {
        return (DockableFrame) child;
      }
      final DockableFrame found = child instanceof Container ? frame((Container) child, key) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The showing button of the tool tip "Close". */
  private static AbstractButton closeButton(Container parent) {
    for (Component child : parent.getComponents()) {
      // Only showing buttons are matched, so a Close button that is hidden in the tree is passed
      // over in favour of a visible one further on.
      if (child.isShowing() && child instanceof AbstractButton && "Close".equals(((AbstractButton) child).getToolTipText())) {
        return (AbstractButton) child;
      }
      final AbstractButton found = child instanceof Container ? closeButton((Container) child) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
