/*
 * Turns cache progress events into revision updates for a fixed list of targets. Each event
 * reports its revision to the listener as not renamed; progress, event details and flushes are
 * ignored.
 */
package talvatra;

import java.util.List;

final class LongEventForwarder implements CacheListener {
    final RefreshStateListener listener;
    final List targets;

    LongEventForwarder(RefreshStateListener listener, List targets) {
        this.listener = listener;
        this.targets = targets;
    }

    public void onEvent(long revision, double progress, ProgressInfo event) {
        listener.onRevisionUpdated(targets, new Long(revision), false);
    }

    public void onFlush() {
    }
}
