package talvatra;

/**
 * Accepts packet requests and forwards them to the listener.
 */
public interface PacketConsumer
{
  /**
   * Notify the listener of change in the packet.
   *
   * @param packet packet (can be {@code null})
   */
  void accept(RepositoryPath packet);

  /**
   * Determine whether the task should be cancelled.
   *
   * @return whether the task is no longer needed
   */
  boolean isCancelled();
}
