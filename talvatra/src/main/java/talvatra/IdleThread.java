package talvatra;

/**
 * Waits, without doing anything, until its blocking frame is disposed or the thread is
 * interrupted; the caller that joins it blocks that long.
 */
class IdleThread extends Thread {
  private static final long POLL_MILLIS = 50;

  final BlockingDialog owner;

  IdleThread(BlockingDialog owner) {
    super("Dialog wait");
    this.owner = owner;
    setDaemon(true);
  }

  @Override
  public void run() {
    try {
      while (!owner.isDisposed()) {
        Thread.sleep(POLL_MILLIS);
      }
    } catch (InterruptedException e) {
      // the frame is closing
    }
  }
}
