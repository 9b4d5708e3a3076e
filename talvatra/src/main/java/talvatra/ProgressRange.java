package talvatra;

/**
 * Progress of a part of a task that covers a range of the whole: the part's fraction 0..1 is
 * reported as from..to. Example: the range 0.1 to 1.0 at 0.5 reports 0.55. Texts pass through.
 */
final class ProgressRange implements ExecutionSettings {
  private final ExecutionSettings parent;
  private final double from;
  private final double to;

  public static ExecutionSettings create(ExecutionSettings parent, double from, double to) {
    Preconditions.checkArgument(0 <= from && from <= to && to <= 1);
    return new ProgressRange(parent, from, to);
  }

  public static ExecutionSettings subRange(ExecutionSettings parent, double from, double to) {
    return create(parent, from, to);
  }

  private ProgressRange(ExecutionSettings parent, double from, double to) {
    this.parent = Preconditions.checkNotNull(parent);
    this.from = from;
    this.to = to;
  }

  public void setFraction(double fraction) {
    parent.setFraction(from + fraction * (to - from));
  }

  public void setText(String text) {
    parent.setText(text);
  }
}
