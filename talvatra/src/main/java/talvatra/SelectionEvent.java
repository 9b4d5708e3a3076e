package talvatra;

import java.util.Collections;
import java.util.List;

/**
 * Tells a project manager panel which projects are selected in its tree now.
 */
public final class SelectionEvent {
    private final List items;

    public SelectionEvent(List items) {
        this.items = Collections.unmodifiableList(items);
    }

    /**
     * The selected projects (their entries), in the tree's selection order.
     */
    public List getItems() {
        return items;
    }
}
