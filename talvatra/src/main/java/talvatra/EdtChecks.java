/*
 * Helpers for running code on the Swing event dispatch thread and for checking that the caller is
 * on it. Calls made on the dispatch thread run in place; others are posted with invokeLater or
 * invokeAndWait, and failures of waited calls resurface as UnexpectedStateException.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public final class EdtChecks {
  private static final Logger2 LOG = LoggerFactory2.getLogger("q.edt");

  /**
   * Read by assertEdt; true until setEdtAssertions changes it.
   */
  private static boolean edtAssertions = true;

  public static void setEdtAssertions(final boolean defaultValue) {
    // A set system property wins over the argument, and only the exact string "true" enables, so
    // "TRUE" or "yes" disable the assertions.
    final String property = System.getProperty("q.thread.edt-assertions");
    if (property != null) {
      edtAssertions = "true".equals(property);
    } else {
      edtAssertions = defaultValue;
    }
  }

  public static void runOnEdt(final Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();    
    } else {
      runAndWaitOnEdt(runnable);
    }
  }

  /**
   * On the dispatch thread this runs synchronously, not at a later event.
   */
  public static void runLaterOnEdt(final Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();
    } else {
      SwingUtilities.invokeLater(runnable);
    }
  }

  /**
   * The result, or the exception from create(), is carried back through ResultHolderTask; an
   * exception is rethrown wrapped.
   */
  public static Object callOnEdt(final Factory runnable) {
    if (SwingUtilities.isEventDispatchThread()) {
      return runnable.create();
    } else {
      final ResultHolderTask task = new ResultHolderTask(runnable);

      runAndWaitOnEdt(task);

      final Exception e = task.getError();
      if (e != null) {
        throw new UnexpectedStateException(e);
      }

      return task.getResult();
    }
  }

  public static void assertEdt() {
    // Threads that TableGridLayoutFactory counts as dispatch-like pass silently.
    if (TableGridLayoutFactory.isEDTorEDTLike()) {
      return;
    }

    if (!edtAssertions) {
      // With assertions off this only logs; the fresh Exception supplies the caller's stack trace.
      LOG.error("Current thread isn't the event dispatch thread!", new Exception());
      return;
    }

    Preconditions.checkState("Current thread isn't the event dispatch thread!");
  }

  /**
   * Must not be called on the dispatch thread itself, where invokeAndWait throws an Error;
   * runOnEdt and callOnEdt check the thread first.
   */
  public static void runAndWaitOnEdt(final Runnable runnable) {
    try {
      SwingUtilities.invokeAndWait(runnable);
    } catch (final InterruptedException e) {
      Preconditions.check(e);
    } catch (final InvocationTargetException e) {
      // An OutOfMemoryError from the task is rethrown unchanged; any other failure is wrapped
      // around its target exception.
      if (e.getCause() instanceof OutOfMemoryError) {
        throw (OutOfMemoryError)e.getCause();
      }

      throw new UnexpectedStateException(e.getTargetException());
    }
  }
}
