/*
 * Throttled task that takes and clears the presenter's pending message under the presenter's lock,
 * then sets it on the node. Messages posted before one flush collapse to the last one.
 */
package talvatra;

class PendingPathFlusher extends ThrottledRunner {
  final TreeLogPresenter presenter;

  PendingPathFlusher(TreeLogPresenter presenter, int delay, boolean once) {
    super(delay, once);
    this.presenter = presenter;
  }

  @Override
  protected void flush() {
    String message;
    synchronized (presenter) {
      message = presenter.pendingMessage;
      presenter.pendingMessage = null;
    }
    if (message != null) {
      presenter.node.setMessage(message);
    }
  }
}
