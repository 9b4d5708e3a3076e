/*
 * Listens for the dialog's first opening, removes itself so it runs only once, and then reports
 * the opened window to WindowUtils.
 */
package talvatra;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowOpenListener2 extends WindowAdapter {
    final BlockingDialog window;
    final WindowFactory factory;

    WindowOpenListener2(WindowFactory factory, BlockingDialog window) {
        this.factory = factory;
        this.window = window;
    }

    @Override
    public void windowOpened(WindowEvent event) {
        this.window.removeWindowListener(this);
        WindowUtils.notifyOpened(this.window);
    }
}
