/*
 * Contract for anything that supplies a Swing component together with a title.
 */
package talvatra;

import javax.swing.JComponent;

public interface ComponentProvider3
{
    JComponent getComponent();

    String getTitle();
}
