package talvatra;

/**
 * Shuts down the session's lifecycle handle; it is queued to run on the EDT.
 */
class ShutdownTask implements Runnable {
  final ClientConnection owner;

  ShutdownTask(ClientConnection connection) {
    owner = connection;
  }

  public void run() {
    owner.session.getLifecycle().getHandle().shutdown();
  }
}
