package talvatra;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.SwingUtilities;

/**
 * Debugging aids: names of objects for log lines, stack traces as text, and the debug-mode switch
 * (system property talvatra.debug=true) under which the extra thread checks run.
 */
public final class ActionNames {

  private ActionNames() {
  }

  /**
   * False when the program runs in debug mode.
   */
  public static boolean isRelease() {
    return !"true".equals(System.getProperty("talvatra.debug"));
  }

  public static boolean isNameCheckingDisabled() {
    return isRelease();
  }

  /**
   * In debug mode, fails unless called on the event dispatch thread.
   */
  public static void checkEventThread() {
    if (!isRelease()) {
      Preconditions.checkState(SwingUtilities.isEventDispatchThread(), "Current thread isn't the event dispatch thread!");
    }
  }

  public static void validate() {
    checkEventThread();
  }

  public static void ensureInitialized() {
    checkEventThread();
  }

  public static void refresh() {
    checkEventThread();
  }

  /**
   * Simple class name and identity hash, such as "BaseFrame@1b6d3586"; "null" for null.
   */
  public static String describe(Object object) {
    if (object == null) {
      return "null";
    }
    Class type = object.getClass();
    return (type.getSimpleName().isEmpty() ? type.getName() : type.getSimpleName()) + "@" + Integer.toHexString(System.identityHashCode(object));
  }

  public static String nameOf(Object object) {
    return describe(object);
  }

  public static String toDebugString(Object object) {
    return describe(object);
  }

  public static String identify(Object object) {
    return describe(object);
  }

  public static String toStackTrace(Throwable throwable) {
    StringWriter writer = new StringWriter();
    throwable.printStackTrace(new PrintWriter(writer));
    return writer.toString();
  }
}
