/*
 * One-shot Swing timer action that retries CommandServer.watchPaths on the roots still unwatched,
 * handing on the delay the next retry would wait.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

class WatchRetryListener implements ActionListener {
    final Set paths;

    final int delay;
    final CommandServer server;

    WatchRetryListener(CommandServer server, Set paths, int delay) {
        this.server = server;
        this.paths = paths;

        this.delay = delay;
    }

    public void actionPerformed(ActionEvent e) {
        this.server.watchPaths(this.paths, this.delay);
    }
}
