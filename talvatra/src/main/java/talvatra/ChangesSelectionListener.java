/*
 * Reacts to finished list selection changes by asking the changes panel to update its selection,
 * and postpones that work to a later event-queue turn while the view reports itself busy.
 */
package talvatra;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ChangesSelectionListener implements ListSelectionListener {
    final BrowserViews view;
    final ChangesToolPanel panel;

    ChangesSelectionListener(ChangesToolPanel panel, BrowserViews view) {
        this.panel = panel;
        this.view = view;
    }

    public void valueChanged(final ListSelectionEvent event) {
        // Intermediate events during an adjusting sequence are skipped, so only the final event
        // triggers an update.
        if (event.getValueIsAdjusting()) {
            return;
        }
        // defer the update while the view is busy
        if (view.isBusy()) {
            // The posted task does not check the busy state again, so it updates the panel once
            // when it runs.
            SwingUtilities.invokeLater(new SelectionUpdateTask(this));
            return;
        }
        panel.updateSelection();
    }
}
