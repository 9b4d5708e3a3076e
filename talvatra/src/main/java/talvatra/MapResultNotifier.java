/*
 * Carries one task's four line lists and two number maps to the renderer.
 * ViewController.onMapsComputed queues it with invokeLater only while that task is current, so run
 * executes on the event thread.
 */
package talvatra;

import java.util.List;
import java.util.Map;

/**
 * Like ResultNotifier, but also passes the left and right number maps built by the task.
 */
class MapResultNotifier
	implements Runnable
{
	final List leftRanges;
	final List rightRanges;
	final List ancestorLeftRanges;
	final List ancestorRightRanges;
	final Map leftMap;
	final Map rightMap;
	final MergeTask task;
	final ViewController owner;

	/**
	 * Arguments are stored as given, first through fourth in that order.
	 */
	MapResultNotifier(ViewController controller, List first, List second, List third, List fourth, Map m1, Map m2, MergeTask t)
	{
		owner = controller;
		leftRanges = first;
		rightRanges = second;
		ancestorLeftRanges = third;
		ancestorRightRanges = fourth;
		leftMap = m1;
		rightMap = m2;
		task = t;
	}

	public void run()
	{
		// The three lengths are read from the task when run executes, not when the notifier is
		// built.
		owner.renderer.update(
			leftRanges, rightRanges, ancestorLeftRanges,
			ancestorRightRanges, leftMap, rightMap,
			task.getLeftLength(), task.getRightLength(), task.getBaseLength()
		);
	}
}
