/*
 * Base for form elements that holds the enabled flag, the change listeners and a ListenerNotifier.
 * setEnabled2 stores the flag and calls the subclass's updateEnabled only when it really changes.
 * notifyChange goes through the notifier, whose runAction delivers this element to each listener.
 * attach, bindTo and register all lead to addTo.
 */
package talvatra;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.FocusManager;
import javax.swing.JComponent;

public abstract class FormElement implements ChangeEvent2, ValidatedComponent {
    private boolean enabled = true;
    private final LockCounter notifier = new ListenerNotifier(this);

    /**
     * Package-visible so ListenerNotifier can iterate it, and null until the first listener is
     * added.
     */
    Collection listeners;
    public abstract void addTo(LayoutContext context);

    public void attach(LayoutContext context) {
        addTo(context);
    }

    public void bindTo(LayoutContext context) {
        addTo(context);
    }

    /**
     * Tells the listener of each change of this field, like addListener.
     */
    public void bindTo(MessageListener listener) {
        addListener(listener);
    }

    public void register(LayoutContext context) {
        addTo(context);
    }

    protected abstract void updateEnabled();

    protected FormElement() {
    }

    public boolean isStretchable() {
        return false;
    }

    public JComponent getLabel() {
        return null;
    }

    public JComponent getEditorComponent() {
        return getComponent();
    }

    public boolean isFullWidth() {
        return false;
    }

    public boolean isValid() {
        // Defaults to false; subclasses override it.
        return false;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public LockCounter getNotifier() {
        return notifier;
    }

    public final void setElementVisible(boolean newValue) {
        JComponent label = getLabel();
        // Elements without a label return null here, so only the component is shown or hidden.
        if (label != null) {
            label.setVisible(newValue);
        }

        getComponent().setVisible(newValue);
    }

    public void setEnabled2(boolean newValue) {
        if (enabled == newValue) {
            return;
        }

        enabled = newValue;
        updateEnabled();
    }

    public final void addListener(MessageListener listener) {
        // Null listeners are ignored. Adding a listener already in the list fails
        // Preconditions.checkState, so each one is registered once.
        if (listener == null) {
            return;
        }

        if (listeners == null) {
            listeners = new ArrayList();
        } else {
            Preconditions.checkState(!listeners.contains(listener));
        }

        listeners.add(listener);
    }

    public void setFocus(boolean invoke) {
        JComponent component = getComponent();
        // true first brings the component to the front. Focus is then requested only if it isn't
        // already inside the component.
        if (invoke) {
            UiUtils.bringToFront((Component) component);
        }

        if (hasFocus()) {
            return;
        }

        UiUtils.requestFocusIn(component);
    }

    protected boolean hasFocus() {
        JComponent component = getComponent();
        // Walks up from the current focus owner, so focus on a child of the component counts as
        // focus here.
        for (Component owner = FocusManager.getCurrentManager().getFocusOwner(); owner != null; owner = owner.getParent()) {
            if (owner == component) {
                return true;
            }
        }

        return false;
    }

    protected void notifyChange() {
        // Listeners are reached through the notifier's releaseIfIdle rather than called directly;
        // ListenerNotifier.runAction is what delivers the message.
        notifier.releaseIfIdle();
    }
}
