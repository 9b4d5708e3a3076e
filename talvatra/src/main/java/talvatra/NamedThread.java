package talvatra;

/**
 * Base of the program's named background threads: run() calls work() and logs what escapes it, so
 * a failing thread leaves a line in the log instead of dying silently.
 */
public abstract class NamedThread extends Thread {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.thread");

  protected NamedThread() {
  }

  protected NamedThread(String name) {
    super(name);
  }

  @Override
  public final void run() {
    try {
      work();
    } catch (Throwable e) {
      LOG.error("Thread " + getName() + " failed: " + e.getMessage(), e);
    }
  }

  /**
   * The thread's body.
   */
  protected abstract void work() throws Exception;
}
