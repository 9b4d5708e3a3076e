/*
 * Forwards every table selection change to the action's refreshState, so enablement tracks the
 * selected row.
 */
package talvatra;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionRefresher implements ListSelectionListener {
    final DryMergeAction owner;

    ListSelectionRefresher(DryMergeAction panel) {
        owner = panel;
    }

    public void valueChanged(ListSelectionEvent event) {
        owner.refreshState();
    }
}
