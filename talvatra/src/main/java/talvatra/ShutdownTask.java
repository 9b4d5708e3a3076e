package talvatra;

/**
 * Ends the application as Exit does, closing every window; it is queued to run on the EDT.
 */
class ShutdownTask implements Runnable {
  final ClientConnection owner;

  ShutdownTask(ClientConnection connection) {
    owner = connection;
  }

  public void run() {
    owner.session.getWindowContext().getManager().closeAll();
  }
}
