/*
 * Ends one nested busy period of a CancelGroup that SuspendAction started.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

class ResumeAction implements Runnable {
    final CancelGroup owner;

    ResumeAction(CancelGroup owner) {
        this.owner = owner;
    }

    public void run() {
        // Fails if resume runs more often than suspend.
        Preconditions.checkState(this.owner.depth > 0);
        --this.owner.depth;
        // Only the outermost resume, bringing depth to zero, stops busy on the listeners captured
        // at suspend time rather than the current ones; the snapshot is cleared so the next first
        // suspend can capture again.
        if (this.owner.depth <= 0) {
            List snapshot = this.owner.snapshot;
            Preconditions.checkNotNull(snapshot);
            this.owner.snapshot = null;
            Iterator iterator = snapshot.iterator();

            while (iterator.hasNext()) {
                BackgroundTaskHost listener = (BackgroundTaskHost) iterator.next();
                listener.stopBusy();
            }

        }
    }
}
