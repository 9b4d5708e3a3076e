/*
 * Raises a change on the owning combo field only for SELECTED events, so a selection switch that
 * fires DESELECTED and then SELECTED notifies once.
 */
package talvatra;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboItemListener implements ItemListener {
    final ComboBoxField owner;

    ComboItemListener(ComboBoxField owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent itemEvent) {
        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
            owner.notifyChange();
        }
    }
}
