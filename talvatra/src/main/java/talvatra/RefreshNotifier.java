/*
 * Keeps a list of refreshable listeners and calls refresh on each one, in the order they were
 * added.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RefreshNotifier {
    private final List listeners = new ArrayList();

    public void addListener(final Refreshable4 listener) {
        // Null listeners are rejected at registration, so notification never meets a null. A
        // listener added twice is refreshed twice.
        Preconditions.checkNotNull(listener);
        listeners.add(listener);
    }

    public void notifyListeners() {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            final Refreshable4 listener = (Refreshable4) iterator.next();
            listener.refresh();
        }
    }
}
