package talvatra;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runnable that calls refresh on each listener registered on the editor. The loop walks a copy of
 * the list, so a listener can add or remove listeners during refresh without breaking the
 * iteration.
 */
class NotifyListenersTask implements Runnable {
    final TextEditor textArea;

    NotifyListenersTask(TextEditor textArea) {
        this.textArea = textArea;
    }

    public void run() {
        for (Iterator iter = new ArrayList<Object>(textArea.listeners).iterator(); iter.hasNext();) {
            Refreshable lis = (Refreshable) iter.next();
            lis.refresh();
        }
    }
}
