/*
 * Asks for keyboard focus within the window for its component on every mouse press.
 */
package talvatra;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

final class FocusOnClickListener extends MouseAdapter {
  final JComponent component;

  FocusOnClickListener(final JComponent component) {
    this.component = component;
  }

  @Override
  public void mousePressed(final MouseEvent e) {
    component.requestFocusInWindow();
  }
}
