package talvatra;

import java.util.List;

/**
 * Runs on the event thread and passes the task's lines and lengths without number maps.
 */
class ResultNotifier
	implements Runnable
{
	final List lines1;
	final List lines2;
	final List lines3;
	final List lines4;
	final MergeTask task;
	final ViewController owner;

	ResultNotifier(ViewController controller, List first, List second, List third, List fourth, MergeTask t)
	{
		owner = controller;
		lines1 = first;
		lines2 = second;
		lines3 = third;
		lines4 = fourth;
		task = t;
	}

	public void run()
	{
		owner.renderer.update(
			lines1, lines2, lines3,
			lines4, null, null,
			task.getLeftLength(), task.getRightLength(), task.getBaseLength()
		);
	}
}
