/*
 * Accepts one action registration with its key stroke, label, icon name and two display flags.
 */
package talvatra;

import javax.swing.KeyStroke;

public interface KeyBindingRegistrar {
    void register(ActionKey actionKey, KeyStroke keyStroke, String label, String iconName, boolean defaultComponent, boolean displayedOnMenu);
}
