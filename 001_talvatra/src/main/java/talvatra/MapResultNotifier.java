package talvatra;

import java.util.List;
import java.util.Map;

/**
 * Like ResultNotifier, but also passes the left and right number maps built by the task.
 */
class MapResultNotifier
	implements Runnable
{
	final List lines1;
	final List lines2;
	final List lines3;
	final List lines4;
	final Map map1;
	final Map map2;
	final MergeTask task;
	final ViewController owner;

	MapResultNotifier(ViewController controller, List first, List second, List third, List fourth, Map m1, Map m2, MergeTask t)
	{
		owner = controller;
		lines1 = first;
		lines2 = second;
		lines3 = third;
		lines4 = fourth;
		map1 = m1;
		map2 = m2;
		task = t;
	}

	public void run()
	{
		owner.renderer.update(
			lines1, lines2, lines3,
			lines4, map1, map2,
			task.getLeftLength(), task.getRightLength(), task.getBaseLength()
		);
	}
}
