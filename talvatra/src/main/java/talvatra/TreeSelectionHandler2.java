/*
 * Stops the panel's auto-close countdown once the user selects any tree node. Clearing the
 * selection leaves the countdown as it is.
 */
package talvatra;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler2 implements TreeSelectionListener
{
	final StatusTreePanel owner;

	TreeSelectionHandler2(StatusTreePanel owner)
	{
		this.owner = owner;
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		// An event that leaves nothing selected does not stop the countdown.
		if (owner.tree.getSelectionCount() == 0)
		{
			return;
		}
		owner.stopRefreshing();
	}
}
