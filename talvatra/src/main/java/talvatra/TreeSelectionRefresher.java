/*
 * Forwards every tree selection change to the action's refreshState, so the action re-checks its
 * start position.
 */
package talvatra;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionRefresher implements TreeSelectionListener {
    final DryMergeAction owner;

    TreeSelectionRefresher(DryMergeAction panel) {
        owner = panel;
    }

    public void valueChanged(TreeSelectionEvent event) {
        owner.refreshState();
    }
}
