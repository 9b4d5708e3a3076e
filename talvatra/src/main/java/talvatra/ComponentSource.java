/*
 * Supplies the Swing component to place in a layout.
 */
package talvatra;

import javax.swing.JComponent;

interface ComponentSource {
    JComponent getComponent();
}
