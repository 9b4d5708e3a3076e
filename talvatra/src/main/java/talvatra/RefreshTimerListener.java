/*
 * Runs a full refresh on each timer tick, but skips the tick while the refresher is busy.
 * refreshAll does not lock by itself, so the manager's lock is taken here.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener implements ActionListener {
    final TransactionManager manager;

    RefreshTimerListener(TransactionManager manager) {
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e) {
        if (!manager.layout.isIdle()) {
            return;
        }

        synchronized (manager) {
            manager.refreshAll();
        }
    }
}
