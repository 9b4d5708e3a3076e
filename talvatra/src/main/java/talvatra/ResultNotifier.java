/*
 * Posted to the event thread by ViewController.onChangesComputed. It passes a finished MergeTask's
 * four range lists to the renderer, with the task's left, right and base lengths.
 */
package talvatra;

import java.util.List;

class ResultNotifier
	implements Runnable
{
	final List leftRanges;
	final List rightRanges;
	final List ancestorLeftRanges;
	final List ancestorRightRanges;
	final MergeTask task;
	final ViewController owner;

	/**
	 * ViewController passes base, diffLeft, diffRight and diffMerge in that order, so the fields
	 * hold those lists by position.
	 */
	ResultNotifier(ViewController controller, List first, List second, List third, List fourth, MergeTask t)
	{
		owner = controller;
		leftRanges = first;
		rightRanges = second;
		ancestorLeftRanges = third;
		ancestorRightRanges = fourth;
		task = t;
	}

	public void run()
	{
		owner.renderer.update(
			leftRanges, rightRanges, ancestorLeftRanges,
			ancestorRightRanges, null, null,
			task.getLeftLength(), task.getRightLength(), task.getBaseLength()
		);
	}
}
