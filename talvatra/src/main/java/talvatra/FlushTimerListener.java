/*
 * Swing timer action that makes its FileMonitor2 flush the status database each time the timer
 * fires.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlushTimerListener implements ActionListener {
    final FileMonitor2 monitor;

    FlushTimerListener(FileMonitor2 monitor) {
        this.monitor = monitor;
    }

    public void actionPerformed(ActionEvent e) {
        this.monitor.flushDatabase();
    }
}
