package talvatra;

/**
 * The same checks as Preconditions (it inherits them), under the names some callers use, and the
 * few that only these callers need.
 */
public final class Checks extends Preconditions {

  private Checks() {
  }

  public static void isTrue(boolean condition) {
    checkState(condition);
  }

  public static void isTrue(boolean condition, String message) {
    checkState(condition, message);
  }

  /**
   * In debug mode the caller must run on the event dispatch thread.
   */
  public static void verify() {
    ActionNames.checkEventThread();
  }

  /**
   * The runnable's class and identity, for log lines.
   */
  public static String describe(Runnable runnable) {
    return ActionNames.describe(runnable);
  }

  /**
   * True outside debug mode: the status cache then runs on its own, without publishing its port
   * for a debugging client.
   */
  public static boolean isStandalone() {
    return ActionNames.isRelease();
  }
}
