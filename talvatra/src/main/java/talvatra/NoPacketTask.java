/*
 * Runnable that clears the task's result panel by setting a null state with the task's force flag.
 */
package talvatra;

class NoPacketTask implements Runnable
{
  final PreviewPacketTask task;

  NoPacketTask(PreviewPacketTask task)
  { this.task = task; }

  public void run()
  {
    this.task.resultSink
      .setStateLater(null, this.task.force);
  }
}
