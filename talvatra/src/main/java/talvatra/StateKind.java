package talvatra;

/**
 * A state that a command's output groups its results under (progress, errors, conflicts, or a
 * command's own phases): its name, its rank among the states of one working copy (higher first),
 * and whether a result in it marks the output with a warning or as resolvable.
 */
public final class StateKind {
  private final String name;
  private final int priority;
  private final boolean warning;
  private final boolean actionable;

  public StateKind(String name, int priority, boolean warning, boolean actionable) {
    this.name = name;
    this.priority = priority;
    this.warning = warning;
    this.actionable = actionable;
  }

  public String getName() {
    return name;
  }

  public int getPriority() {
    return priority;
  }

  public boolean isWarning() {
    return warning;
  }

  public boolean isActionable() {
    return actionable;
  }

  @Override
  public String toString() {
    return name;
  }
}
