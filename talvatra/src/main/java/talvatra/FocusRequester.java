/*
 * Runnable posted by UiUtils.requestFocusLater that asks a component for focus within its window.
 */
package talvatra;

import javax.swing.JComponent;

final class FocusRequester implements Runnable {

    final JComponent c;

    FocusRequester(JComponent c) {
        this.c = c;
    }

    public void run() {
        c.requestFocusInWindow();
    }

}
