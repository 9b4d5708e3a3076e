package talvatra;

import java.util.Iterator;

/**
 * Watches the views of a group whose documents get their blocks anew: reset shows the new blocks,
 * applying each editor's style again, which also tells the editor's refreshables (its connectors).
 */
public final class SelectionWatcher {
    private final FocusGroup group;

    public SelectionWatcher(FocusGroup group) {
        this.group = Preconditions.checkNotNull(group);
    }

    public void reset() {
        for (Iterator i = group.iterator(); i.hasNext();) {
            ((TextViewport)i.next()).getEditor().refresh();
        }
    }
}
