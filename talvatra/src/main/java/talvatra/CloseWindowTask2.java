package talvatra;

/**
 * Disposes the blocking frame once its wait is over, if its page has not done so; runs on the
 * event thread.
 */
class CloseWindowTask2 implements Runnable {
  final BlockingDialog owner;

  CloseWindowTask2(BlockingDialog owner) {
    this.owner = owner;
  }

  public void run() {
    owner.dispose();
  }
}
