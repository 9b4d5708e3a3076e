/*
 * Thread that blocks until a process exits and stores the exit code in the shared holder.
 * checkVersion joins it with a timeout, and if the thread is interrupted the holder stays unset.
 */
package talvatra;

final class ProcessWaitThread extends Thread {
  final ValueHolder result;
  final Process process;

  ProcessWaitThread(String name, ValueHolder result, Process process) {
    super(name);
    this.result = result;
    this.process = process;
  }

  @Override
  public void run() {
    ExecutablesPage.LOG.debug("waiting for process to finish");
    try {
      this.result.setValue(new Integer(this.process.waitFor()));
    } catch (InterruptedException e) {
      ExecutablesPage.LOG.error(e);
    }
    ExecutablesPage.LOG.debug("process finished");
  }
}
