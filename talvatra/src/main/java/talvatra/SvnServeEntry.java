/*
 * Records the port and process of one svnserve, with the process null when it was found already
 * running, plus a count of users; each lock needs a matching unlock, and unlocking at zero fails
 * the state check.
 */
package talvatra;

final class SvnServeEntry
{
  private final int port;
  private final Process process;
  private int lockCount;

  public SvnServeEntry(int port, Process process)
  {
    this.port = port;
    this.process = process;
  }

  public int getPort()
  {
    return port;
  }

  public Process getProcess()
  {
    return process;
  }

  public boolean isLocked()
  {
    return lockCount > 0;
  }

  public void lock()
  {
    Preconditions.checkState(lockCount < Integer.MAX_VALUE);
    lockCount++;
  }

  public void unlock()
  {
    Preconditions.checkState(lockCount > 0);
    lockCount--;
  }
}
