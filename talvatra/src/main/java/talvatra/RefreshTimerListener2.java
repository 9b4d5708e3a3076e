/*
 * Swing timer callback that takes the refresher's queue lock and moves every scheduled request one
 * pipe closer to being refreshed.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener2 implements ActionListener {
  final StatusRefresher2 refresher;

  RefreshTimerListener2(StatusRefresher2 refresher) {
    this.refresher = refresher;
  }

  public void actionPerformed(ActionEvent e) {
    synchronized (refresher.queues) {
      refresher.raiseTargets();
    }
  }
}
