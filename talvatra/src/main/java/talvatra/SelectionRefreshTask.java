/*
 * Deferred event-queue task that updates the listener's controller selection when run.
 */
package talvatra;

class SelectionRefreshTask implements Runnable
{
	final SelectionChangeListener listener;

	SelectionRefreshTask(SelectionChangeListener listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		listener.controller.updateSelection();
	}
}
