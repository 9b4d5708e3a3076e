/*
 * Posted to the event thread by ViewController.invoke when a pane is hidden. It sends the renderer
 * empty range lists and the current left, merge and right diff lengths, so stale highlighting is
 * cleared.
 */
package talvatra;

import java.util.ArrayList;

class EmptyResultNotifier
	implements Runnable
{
	final ViewController owner;

	EmptyResultNotifier(ViewController controller)
	{
		owner = controller;
	}

	public void run()
	{
		owner.renderer.update(
			new ArrayList(), new ArrayList(), new ArrayList(),
			new ArrayList(), null, null,
			owner.model.getLeftDiff().getLength(),
			owner.model.getMergeDiff().getLength(),
			owner.model.getRightDiff().getLength()
		);
	}
}
