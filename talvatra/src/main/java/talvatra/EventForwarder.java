/*
 * Passes each result's change set to the refresh thread's refreshRemote, but only when the flag
 * given to the constructor is true; progress and completion callbacks do nothing.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * Passes changes on to the refresh thread if forwarding is enabled.
 */
final class EventForwarder implements ResultListener {
  private final RefreshThread target;
  private final boolean forwardEvents;

  public EventForwarder(RefreshThread refreshThread, boolean forwardEvents) {
    target = refreshThread;
    this.forwardEvents = forwardEvents;
  }

  /**
   * The notifier argument is not used, and with forwarding off every result is dropped.
   */
  public void onResult(ChangeSet2 changeSet, ExecutionSettings notifier) {
    if (forwardEvents) {
      target.refreshRemote(changeSet);
    }
  }

  public void onProgress(SVNEvent event, double progress) {
  }

  public void onComplete() {
  }
}
