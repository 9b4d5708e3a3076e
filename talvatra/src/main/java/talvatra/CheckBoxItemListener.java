/*
 * Forwards every item state change of a check box to its owning CheckBoxItem.
 */
package talvatra;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxItemListener implements ItemListener {
  final CheckBoxItem owner;

  CheckBoxItemListener( CheckBoxItem owner ) {
    this.owner = owner;
  }

  @Override
  public void itemStateChanged( ItemEvent e ) {
    owner.notifyChange();
  }
}
