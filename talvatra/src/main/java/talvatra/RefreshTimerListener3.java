/*
 * Runs on each tick of the panel's refresh timer. It counts the auto-close countdown down and
 * updates the checkbox label, and at zero it closes the window if auto-close is checked.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener3 implements ActionListener
{
	final StatusTreePanel owner;

	RefreshTimerListener3(StatusTreePanel owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (!owner.autoRefresh)
		{
			owner.stopRefreshing();
			return;
		}

		--owner.refreshCountdown;

		// Starting from six, the first five ticks show 5 down to 1. The sixth tick reaches zero
		// and stops refreshing.
		if (owner.refreshCountdown > 0)
		{
			owner.closeItem.setText(CommandLabels.getAutoCloseText(owner.refreshCountdown));
			return;
		}

		owner.stopRefreshing();

		if (owner.closeItem.isSelected())
		{
			owner.getWindow().close();
		}
	}
}
