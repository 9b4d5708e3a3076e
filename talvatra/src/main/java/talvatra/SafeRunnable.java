/*
 * Runs execute() and reports any Throwable to the global exception handler instead of letting it
 * propagate.
 */
package talvatra;

import com.miratra.app.core.log.util.QGlobalExceptionHandler;

public abstract class SafeRunnable
  implements Runnable
{
  protected abstract void execute();

  protected SafeRunnable()
  {
  }

  public final void run()
  {
    try
    {
      execute();
    }
    catch (Throwable e)
    {
      QGlobalExceptionHandler.report(e);
    }
  }
}
