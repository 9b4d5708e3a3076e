/*
 * Connects a docking frame to a title bar that shows its dockable's title and selection state.
 * bind installs the bar as the frame's title component, registers the key with the event source
 * and subscribes a listener, so that title changes reach the bar.
 */
package talvatra;

import com.jidesoft.docking.DockableFrame;
import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

final class DockableSelectionBinding implements EventListener {

    private final DockKey key;
    final SimpleTitleBar tabComponent;

    public static void bind(DockableFrame frame, DockableDescriptor descriptor, Events events, JComponent tabComponentContainer, TableGridGroup positioning) {
        DockableSelectionBinding binding = new DockableSelectionBinding(
                descriptor,
                events,
                tabComponentContainer,
                positioning
        );
        frame.setTitleLabelComponent(OpaqueWrapperPanel.wrap(
                binding.tabComponent.getContainer()
        ));
        descriptor.addChangeListener(new TitleChangeListener(
                binding,
                descriptor
        ));
    }

    private DockableSelectionBinding(DockableDescriptor descriptor, Events events, JComponent tabComponentContainer, TableGridGroup positioning) {
        key = descriptor.getKey();
        tabComponent = new SimpleTitleBar(null, descriptor.getTitle(), tabComponentContainer, positioning);
        events.registerKey(key);
        events.addListener(this);
    }

    public void onEvent(DockKey selected) {
        // Compares by identity, so only the very DockKey object from this descriptor marks the bar
        // selected; an equal but distinct key does not.
        tabComponent.setSelected(selected == key);
    }
}
