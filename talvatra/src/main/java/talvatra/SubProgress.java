package talvatra;

/**
 * Progress of one of several equal steps: the step's fraction becomes its share of the whole.
 * Example: step 1 of 2 at 0.5 reports 0.75.
 */
final class SubProgress implements ExecutionSettings {
  private final ExecutionSettings parent;
  private final long index;
  private final long count;

  public static ExecutionSettings create(ExecutionSettings parent, long index, long count) {
    Preconditions.checkArgument(index >= 0 && index < count);
    return new SubProgress(parent, index, count);
  }

  private SubProgress(ExecutionSettings parent, long index, long count) {
    this.parent = Preconditions.checkNotNull(parent);
    this.index = index;
    this.count = count;
  }

  public void setFraction(double fraction) {
    parent.setFraction((index + fraction) / count);
  }

  public void setText(String text) {
    parent.setText(text);
  }
}
