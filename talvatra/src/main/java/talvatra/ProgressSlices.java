package talvatra;

/**
 * Splits the progress of a task into equal slices, one for each of its steps.
 */
public final class ProgressSlices {
  private ProgressSlices() {
  }

  /**
   * The progress of step index (counted from 0) of count steps. Example: step 1 of 2 reports its
   * fraction 0.5 as 0.75.
   */
  public static ExecutionSettings of(ExecutionSettings parent, long index, long count) {
    Preconditions.checkArgument(0 <= index && index < count);
    return ProgressRange.create(parent, (double) index / count, (double) (index + 1) / count);
  }
}
