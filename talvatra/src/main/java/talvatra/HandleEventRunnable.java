package talvatra;

import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * Hands one SVN event to the handler's filter on the event dispatch thread.
 */
final class HandleEventRunnable implements Runnable {
  private final CancellableEventHandler handler;
  private final SVNEvent event;
  private final double progress;

  HandleEventRunnable(CancellableEventHandler handler, SVNEvent event, double progress) {
    this.handler = handler;
    this.event = event;
    this.progress = progress;
  }

  public void run() {
    handler.context.handleEvent(event, progress);
  }
}
