/*
 * Result callback that applies an enabled result directly to one Swing component through
 * setEnabledSafely, passing on the component list used for moving focus.
 */
package talvatra;

import java.util.List;

import javax.swing.JComponent;

class ComponentEnabler implements ResultCallback {
    private final JComponent component;

    ComponentEnabler(JComponent component) {
        this.component = component;
    }

    public void handleResult(boolean enabled, List change) {
        EnablementBinder.setEnabledSafely(component, enabled, change);
    }

    /**
     * Always reports that it is not closable.
     */
    public boolean isClosable() {
        return false;
    }
}
