/*
 * Swing timer callback that asks the refresh thread to queue a lock refresh on each tick.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerListener implements ActionListener {
  final RemoteRefreshThread owner;

  TimerListener(RemoteRefreshThread owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.requestLockRefresh();
  }
}
