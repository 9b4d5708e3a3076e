/*
 * Merges a burst of item events into one change notification. The first event sets suppressNotify
 * and queues a SuppressResetTask. Later events are dropped until that task clears the flag and
 * notifies.
 */
package talvatra;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

class EditableComboItemListener implements ItemListener {
    final EditableComboField owner;

    EditableComboItemListener(EditableComboField owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent itemEvent) {
        if (owner.suppressNotify) {
            return;
        }

        owner.suppressNotify = true;
        SwingUtilities.invokeLater(new SuppressResetTask(this));
    }
}
