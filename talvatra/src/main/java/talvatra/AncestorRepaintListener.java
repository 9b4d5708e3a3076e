/*
 * Links a date renderer's preference listener to a component's place in the hierarchy. The
 * listener is added to the shared PreferenceStore when an ancestor is added and removed when it is
 * removed. Registration therefore lasts only while the component is attached.
 */
package talvatra;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class AncestorRepaintListener implements AncestorListener {
    final ValueListener listener;
    final DateCellRenderer owner;

    AncestorRepaintListener(DateCellRenderer aDateCellRenderer, ValueListener valueListener) {
        owner = aDateCellRenderer;
        listener = valueListener;
    }

    public void ancestorAdded(AncestorEvent event) {
        PreferenceStore.INSTANCE.addListener(listener);
    }

    public void ancestorRemoved(AncestorEvent event) {
        PreferenceStore.INSTANCE.removeListener(listener);
    }

    public void ancestorMoved(AncestorEvent event) {
    }
}
