/*
 * Records in the owner's shared recursiveState which of two components last gained focus: FALSE
 * for the branch tree, TRUE for the tag list. It then activates the matching panel. A disabled
 * component clears the state and leaves the panels as they are.
 */
package talvatra;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusToggleListener extends FocusAdapter {

    final TagBrowserSplitView owner;

    FocusToggleListener(TagBrowserSplitView owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // adjust components based on active one
        final Component component = e.getComponent();
        owner.updateRecursive();
        if (!component.isEnabled()) {
            owner.recursiveState = null;
            return;
        }
        if (component == owner.branchTree) {
            if (owner.recursiveState != null && !owner.recursiveState.booleanValue()) {
                // not changed
                return;
            }
            owner.recursiveState = Boolean.FALSE;
        } else if (component == owner.tagList) {
            if (owner.recursiveState != null && owner.recursiveState.booleanValue()) {
                // not changed
                return;
            }
            owner.recursiveState = Boolean.TRUE;
        }
        updateButtons();
    }

    public void updateButtons() {
        // A null state, or focus on any other enabled component, leaves the tag panel active.
        owner.branchPanel.setActive(owner.recursiveState == Boolean.FALSE);
        owner.tagPanel.setActive(owner.recursiveState != Boolean.FALSE);
    }
}
