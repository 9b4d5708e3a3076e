/*
 * Runnable that hands a finished CompareView and the task's force flag to the result panel's
 * setStateLater.
 */
package talvatra;

class PacketReadyTask implements Runnable
{
  final CompareView packet;
  final PreviewPacketTask task;

  PacketReadyTask(PreviewPacketTask task, CompareView packet)
  {
    this.packet = packet;
    this.task = task;
  }

  public void run()
  {
    this.task.resultSink
      .setStateLater(this.packet, this.task.force);
  }
}
