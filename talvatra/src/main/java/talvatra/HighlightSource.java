package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tells its listeners of the named lines (IndexedNamedItem) that come into and leave a document.
 */
public class HighlightSource {
    private final List listeners = new ArrayList();

    public void track(ElementChangeListener listener) {
        listeners.add(Preconditions.checkNotNull(listener));
    }

    /**
     * Lines that are not named items are passed as null; nothing is told when neither line is one.
     */
    public void fire(LineElement added, LineElement removed) {
        Object addend = added instanceof IndexedNamedItem ? added : null;
        Object subtrahend = removed instanceof IndexedNamedItem ? removed : null;
        if (addend == null && subtrahend == null) {
            return;
        }
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            ((ElementChangeListener)i.next()).update(addend, subtrahend, null);
        }
    }
}
