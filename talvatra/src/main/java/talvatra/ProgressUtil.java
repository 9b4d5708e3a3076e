package talvatra;

/**
 * Progress of a part of an operation: the part's fraction becomes its place in the range of the
 * whole it takes, e.g. 0.5 of the range 0.2 to 1.0 reports 0.6.
 */
final class ProgressUtil implements ExecutionSettings
{
	private final ExecutionSettings parent;
	private final double from;
	private final double to;

	private ProgressUtil(ExecutionSettings parent, double from, double to)
	{
		this.parent = Preconditions.checkNotNull(parent);
		this.from = from;
		this.to = to;
	}

	public static ExecutionSettings sub(ExecutionSettings parent, double from, double to)
	{
		return new ProgressUtil(parent, from, to);
	}

	public void setFraction(double fraction)
	{
		parent.setFraction(from + fraction * (to - from));
	}

	public void setText(String text)
	{
		parent.setText(text);
	}
}
