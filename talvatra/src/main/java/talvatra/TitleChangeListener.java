/*
 * On any property change, pushes a dockable's current title into its bound title bar and refreshes
 * the bar. The title is read from the descriptor, not from the event.
 */
package talvatra;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class TitleChangeListener implements PropertyChangeListener {
    final DockableSelectionBinding binding;
    final DockableDescriptor descriptor;

    TitleChangeListener(DockableSelectionBinding binding, DockableDescriptor descriptor) {
        this.binding = binding;
        this.descriptor = descriptor;
    }

    public void propertyChange(PropertyChangeEvent event) {
        binding.tabComponent.setTitle(descriptor.getTitle());
        binding.tabComponent.refresh();
    }
}
