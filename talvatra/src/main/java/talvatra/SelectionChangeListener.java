/*
 * Passes selection changes of the change table to the controller. Events that are still adjusting
 * are skipped. While the tree table is updating, the update is deferred to a later event-queue
 * task instead of running at once.
 */
package talvatra;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener
{
	final ChangeTreeTable treeTable;
	final TableSelectionController controller;

	SelectionChangeListener(TableSelectionController controller, ChangeTreeTable treeTable)
	{
		this.controller = controller;
		this.treeTable = treeTable;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if (e.getValueIsAdjusting())
		{
			return;
		}

		if (treeTable.isUpdating())
		{
			SwingUtilities.invokeLater(new SelectionRefreshTask(this));
			// don't update immediately, will be done later
			return;
		}

		controller.updateSelection();
	}
}
