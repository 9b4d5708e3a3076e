/*
 * Queued task that moves focus to the first suitable button in the list, and only after that
 * disables the component that held focus.
 */
package talvatra;

import java.util.List;

import javax.swing.JComponent;

final class DeferredFocusDisable implements Runnable {
    final List components;
    final JComponent component;

    DeferredFocusDisable(List components, JComponent component) {
        this.components = components;
        this.component = component;
    }

    public void run() {
        EnablementBinder.focusFirst(components);
        component.setEnabled(false);
    }
}
