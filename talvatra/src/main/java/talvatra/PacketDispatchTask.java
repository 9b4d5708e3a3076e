/*
 * Runnable that sets the handler's navigation model delegate to the stored RepositoryPath, which
 * is null when a task finishes.
 */
package talvatra;

class PacketDispatchTask implements Runnable
{
  final RepositoryPath packet;
  final PacketHandler handler;

  PacketDispatchTask(PacketHandler handler, RepositoryPath request)
  {
    this.handler = handler;
    this.packet = request;
  }

  public void run()
  {
    this.handler.eventBus.setDelegate(packet);
  }
}
