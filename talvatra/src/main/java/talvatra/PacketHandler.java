package talvatra;

/**
 * Forwards packet updates to the navigation model on the EDT.
 */
final class PacketHandler implements PacketConsumer
{
  final DependentEnabledModel eventBus;

  public PacketHandler(DependentEnabledModel eventBus)
  {
    this.eventBus = eventBus;
  }

  public void accept(RepositoryPath request)
  {
    // Updates are posted to the EDT because accept is called from the worker thread.
    EdtChecks.runOnEdt(
      new PacketDispatchTask(this, request)
    );
  }

  public boolean isCancelled()
  {
    // Always false, so cancellation relies only on the task's own flag.
    return false;
  }
}
