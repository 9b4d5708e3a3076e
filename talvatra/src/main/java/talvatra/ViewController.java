/*
 * Runs merge computations for three visible panes and delivers their results to the view. invoke
 * cancels any running task and starts a new MergeTask through the callback, or posts an empty
 * result when a pane is hidden. The task reports back through onChangesComputed and
 * onMapsComputed, and results from any task other than the current one are dropped. Delivery to
 * the renderer always goes through SwingUtilities.invokeLater.
 */
package talvatra;

import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public final class ViewController
	implements MergeListener, ChangeCallback
{
	final MergeState model;
	private final MergeSettings resources;
	private final ActionContext2 callback;
	final MergeViewUpdater renderer;
	private final SelectionHandler factory;

	/**
	 * Identity of the latest started task; guarded by this object's lock.
	 */
	private MergeTask currentTask;

	public ViewController(MergeState model, SelectionHandler factory, MergeSettings resources, Runnable pairer, ActionContext2 callback)
	{
		if (callback == null)
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");

		this.model = model;
		this.resources = resources;
		this.callback = callback;
		this.renderer = new MergeViewUpdater(model, resources, pairer);
		this.factory = factory;
	}

	public synchronized void invoke()
	{
		// After cancelCurrent, currentTask is null. If a pane is hidden it stays null, so late
		// results from the cancelled task fail the identity check.
		cancelCurrent();

		if (!model.isLeftVisible() || !model.isMergeVisible() || !model.isRightVisible())
		{
			SwingUtilities.invokeLater(new EmptyResultNotifier(this));
			return;
		}

		currentTask = new MergeTask(model, factory, this, resources, resources.isIgnoreWhitespace(), resources.isIgnoreCase());

		callback.execute(currentTask);
	}

	public synchronized void onChangesComputed(List base, List diffLeft, List diffRight, List diffMerge, MergeTask task)
	{
		// Compares by identity, so results from a cancelled or replaced task are ignored.
		if (currentTask != task)
			return;

		SwingUtilities.invokeLater(new ResultNotifier(this, base, diffLeft, diffRight, diffMerge, task));
	}

	public synchronized void onMapsComputed(List leftLines, List baseLines, List rightLines, List mergeLines, Map leftNumbers, Map rightNumbers, MergeTask task)
	{
		if (currentTask != task)
			return;

		SwingUtilities.invokeLater(
			new MapResultNotifier(this, leftLines, baseLines, rightLines, mergeLines, leftNumbers, rightNumbers, task)
		);
	}

	/**
	 * Unlike cancelCurrent, this keeps currentTask set, so a result the cancelled task still
	 * reports passes the identity check.
	 */
	public synchronized void cancel()
	{
		if (currentTask == null)
			return;

		currentTask.cancel();
	}

	private synchronized void cancelCurrent()
	{
		if (currentTask != null)
		{
			currentTask.cancel();
			currentTask = null;
		}
	}
}
