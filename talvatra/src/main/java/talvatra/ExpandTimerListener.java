/*
 * Fires when the one-shot expand timer elapses and asks TreeDropSupport to expand the path
 * currently under the drag.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandTimerListener implements ActionListener {
  final TreeDropSupport handler;

  ExpandTimerListener(final TreeDropSupport handler) {
    this.handler = handler;
  }

  public void actionPerformed(final ActionEvent e) {
    handler.expandDropTarget();
  }
}
