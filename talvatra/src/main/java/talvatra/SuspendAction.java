/*
 * Starts one nested busy period of a CancelGroup; ResumeAction ends it.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;

class SuspendAction implements Runnable {
    final CancelGroup owner;

    SuspendAction(CancelGroup owner) {
        this.owner = owner;
    }

    public void run() {
        ++this.owner.depth;
        // Only the outermost suspend snapshots the current listeners and starts busy on each;
        // nested calls only raise depth. checkState fails if an unmatched earlier period still
        // holds a snapshot.
        if (this.owner.depth == 1) {
            Preconditions.checkState(this.owner.snapshot == null);
            this.owner.snapshot = new ArrayList(this.owner.listeners);
            Iterator iterator = this.owner.snapshot.iterator();

            while (iterator.hasNext()) {
                BackgroundTaskHost listener = (BackgroundTaskHost) iterator.next();
                listener.startBusy();
            }

        }
    }
}
