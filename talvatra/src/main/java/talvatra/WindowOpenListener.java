/*
 * Adds a ProjectRefreshTask to WindowRegistry when its frame's window opens;
 * ProjectRefreshTask.dispose removes it again.
 */
package talvatra;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowOpenListener extends WindowAdapter {
    final ProjectRefreshTask task;

    WindowOpenListener(ProjectRefreshTask projectRefreshTask) {
        this.task = projectRefreshTask;
    }

    @Override
    public void windowOpened(WindowEvent windowEvent) {
        WindowRegistry.getInstance().add(task);
    }
}
