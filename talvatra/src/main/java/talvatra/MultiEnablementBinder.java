/*
 * Binder over a list of radio items that enables its targets while any one of them is both enabled
 * and selected.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

final class MultiEnablementBinder extends EnablementBinder {
    final List sources;

    /**
     * The first list holds the watched components passed to the base class, and the last holds the
     * radio items that computeEnabled reads. sources is set before the initial refresh because
     * computeEnabled needs it.
     */
    MultiEnablementBinder(List values, ResultCallback[] callbacks, List components) {
        super(values, callbacks);
        sources = components;
        refresh(false);
    }

    @Override
    protected boolean computeEnabled() {
        // An empty list gives false.
        for (Iterator i = sources.iterator(); i.hasNext(); ) {
            RadioButtonItem item = (RadioButtonItem) i.next();
            if (item.isEnabled() && item.isSelected()) {
                return true;
            }
        }

        return false;
    }
}
