/*
 * Runnable that, when run, passes a stored Throwable to the showError method of the given task's
 * result panel.
 */
package talvatra;

class ErrorReportTask implements Runnable
{
  final Throwable error;
  final PreviewPacketTask task;

  ErrorReportTask(PreviewPacketTask task, Throwable error)
  {
    this.task = task;
    this.error = error;
  }

  public void run()
  {
    this.task.resultSink.showError(error);
  }
}
