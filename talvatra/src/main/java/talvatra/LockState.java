/*
 * Fixed set of lock states, each with a code that toString returns, display text, a description
 * and a priority; four are shared constants and lockedElsewhere builds one per owner.
 */
package talvatra;

public final class LockState {

  public static final LockState notLocked;
  public static final LockState ownLock;
  public static final LockState stolen;
  public static final LockState broken;

  static {
    // Priorities run broken 0, stolen 1, other owner 2, own 3 and none 4, so sorting by priority
    // puts broken first and not locked last.
    notLocked = new LockState("none", "", "Not locked", 4);
    ownLock = new LockState("own", "<Self>", "Locked locally", 3);
    stolen = new LockState("stolen", "<Stolen>", "Stolen (Meanwhile locked by someone other)", 1);
    broken = new LockState("broken", "<Broken>", "Broken (Meanwhile unlocked by someone other)", 0);
  }

  /**
   * Creates a new instance on every call, so no == test against the constants matches it; its code
   * is "other" and its priority 2.
   */
  public static LockState lockedElsewhere(String lockOwner)   {
    return new LockState("other", lockOwner, "Locked somewhere else by '" + lockOwner + "'", 2);
  }

  private final String code;
  private final String display;
  private final String description;

  private final int priority;

  private LockState(String code, String display, String description, int priority) {
    this.code = code;
    this.display = display;
    this.description = description;
    this.priority = priority;
  }

  public String toString() {
    return code;
  }

  public String getDisplay() {
    return display;
  }

  public int getPriority() {
    return priority;
  }

  public String getDescription() {
    return description;
  }

}
