/*
 * Describes one dockable view: its wrapped content component, its key, a toolbar, and a title
 * whose changes are announced to property-change listeners.
 */
package talvatra;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

public final class DockableDescriptor {
    private final JComponent component;
    private final DockKey key;
    private final ToolBar selection;
    private final PropertyChangeSupport changeSupport;

    private String title;

    public DockableDescriptor(String title, JComponent component, DockKey key, ToolBar selection) {
        this.title = title;
        // The component is stored wrapped, so getComponent returns the wrapper rather than the
        // component passed in.
        this.component = OpaqueWrapperPanel.wrap(component);
        this.key = key;
        this.selection = selection;
        changeSupport = new PropertyChangeSupport(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String oldTitle = this.title;
        this.title = title;
        // Fires "title" only when the title actually changes, compared null-safely, so setting the
        // same title or null over null notifies nobody.
        if (!CompareUtils.equalsNullSafe(title, oldTitle)) {
            changeSupport.firePropertyChange("title", oldTitle, title);
        }
    }

    public JComponent getComponent() {
        return component;
    }

    public DockKey getKey() {
        return key;
    }

    public ToolBar getSelection() {
        return selection;
    }

    public void addChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }
}
