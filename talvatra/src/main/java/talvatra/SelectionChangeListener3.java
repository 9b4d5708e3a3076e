/*
 * Forwards every table selection change to the dialog's updateActionState, so the OK action tracks
 * how many rows are selected.
 */
package talvatra;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener3 implements ListSelectionListener {
    final RevisionChooserDialog owner;

    SelectionChangeListener3(RevisionChooserDialog revisionChooserDialog) {
        this.owner = revisionChooserDialog;
    }

    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        this.owner.updateActionState();
    }
}
