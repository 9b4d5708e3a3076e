/*
 * Supplies two Swing components, a top one and a bottom one.
 */
package talvatra;

import javax.swing.JComponent;

public interface ComponentProvider {
  JComponent getTopComponent();

  JComponent getBottomComponent();
}
