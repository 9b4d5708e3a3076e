package talvatra;

/**
 * How hard a diff searches: a minimal diff always finds the fewest changed lines; otherwise the
 * search of a range gives up after a number of steps and reports the range as one change.
 */
public final class DiffPolicy {
  static final int LIMITED_STEPS = 1000;

  private final boolean minimal;

  public DiffPolicy(boolean minimal) {
    this.minimal = minimal;
  }

  public boolean isMinimal() {
    return minimal;
  }

  /**
   * The most edit steps a search of a range may take, -1 for no limit.
   */
  int getMaxSteps() {
    return minimal ? -1 : LIMITED_STEPS;
  }
}
