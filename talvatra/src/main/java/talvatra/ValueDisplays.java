package talvatra;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

/**
 * Places status lines along the bottom edge of a window, below its content.
 */
public final class ValueDisplays {
  private ValueDisplays() {
  }

  public static void attach(JFrame window, ComponentSource display) {
    final Container pane = window.getContentPane();
    pane.add(display.getComponent(), BorderLayout.SOUTH);
    pane.revalidate();
  }
}
