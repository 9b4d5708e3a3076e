/*
 * Keeps target elements enabled, or visible, according to the state of a source control. The
 * static factories build ResultCallbacks that apply a boolean to a FormElement or JComponent, and
 * binders that watch a check box, radio items or a radio group. A binder recomputes its condition
 * when its source sends a message or when any property of a watched component changes. It then
 * passes the result and a component list to every callback. The setEnabledSafely methods use
 * invokeLater to defer disabling a focused target until focus has moved to the first suitable
 * button in that list.
 */
package talvatra;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public abstract class EnablementBinder implements PropertyChangeListener, MessageListener {
    private final List components;
    private final List enablers;
    private static EnablementBinder currentBinding;
    private List cachedComponents;

    /**
     * closable defaults to true, and the adapter changes only enablement, not visibility.
     */
    public static ResultCallback bindEnabled(FormElement element) {
        return bindEnabled(element, true);
    }

    public static ResultCallback bindEnabled(FormElement element, boolean closable) {
        return new ResultHandlerAdapter(element, closable, false);
    }

    public static ResultCallback asTarget(FormElement element) {
        return bindEnabled(element);
    }

    public static ResultCallback targetFor(FormElement element) {
        return bindEnabled(element);
    }

    /**
     * Like bindEnabled, but the adapter also shows or hides the element to match its enabled
     * state.
     */
    public static ResultCallback bindVisible(FormElement element) {
        return bindVisible(element, true);
    }

    public static ResultCallback bindVisible(FormElement element, boolean closable) {
        return new ResultHandlerAdapter(element, closable, true);
    }

    public static ResultCallback bindEnabled(JComponent component) {
        return new ComponentEnabler(component);
    }

    public static EnablementBinder bindEnabled(CheckBoxItem checkBox, ResultCallback... enablers) {
        // The check box's component is the only watched component, so callbacks receive it as
        // their focus list.
        SingleEnablementBinder enablementBinder = new SingleEnablementBinder(Collections.singletonList(checkBox.getComponent()), enablers, checkBox);
        checkBox.addListener(enablementBinder);
        return enablementBinder;
    }

    /**
     * Enabled while the field is enabled and its selection equals value (Boolean.TRUE or FALSE).
     */
    public static EnablementBinder bind(final CheckBoxField field, final Object value, ResultCallback... enablers) {
        EnablementBinder enablementBinder = new EnablementBinder(Collections.singletonList(field.getComponent()), enablers) {
            protected boolean computeEnabled() {
                // value must not be null, since equals is called on it. With Boolean.FALSE, the
                // targets are enabled only while the field is enabled and unchecked.
                return field.isEnabled() && value.equals(Boolean.valueOf(field.isSelected()));
            }
        };
        field.addListener(enablementBinder);
        // The refresh comes after the listener is added, so the targets start in the field's
        // current state.
        enablementBinder.refresh(false);
        return enablementBinder;
    }

    public static EnablementBinder bindEnabled(RadioButtonItem radioButton, ResultCallback... enablers) {
        return bindEnabled(Collections.singletonList(radioButton), enablers);
    }

    public static EnablementBinder bindEnabled(List values, ResultCallback... callbacks) {
        List components = new ArrayList();
        for (Iterator i = values.iterator(); i.hasNext(); ) {
            // Every element must be a RadioButtonItem, or the cast fails.
            RadioButtonItem item = (RadioButtonItem) i.next();
            components.add(item.getComponent());
        }

        // Targets are enabled while at least one of the items is both enabled and selected.
        MultiEnablementBinder enablementBinder = new MultiEnablementBinder(components, callbacks, values);
        for (Iterator i = values.iterator(); i.hasNext(); ) {
            RadioButtonItem item = (RadioButtonItem) i.next();
            item.addListener(enablementBinder);
        }

        return enablementBinder;
    }

    public static EnablementBinder bindEnabled(RadioGroup group, Object value, ResultCallback... callbacks) {
        List components = new ArrayList();

        for (Object groupValue : group.getValues()) {
            // Watches the component of each value in the group, so a property change on any of
            // them triggers a refresh.
            components.add(group.getComponentFor(groupValue));
        }

        ValueEnablementBinder enablementBinder = new ValueEnablementBinder(components, callbacks, group, value);
        group.addListener(enablementBinder);
        return enablementBinder;
    }

    public static void setEnabledSafely(@NotNull JComponent item, boolean enabled, @NotNull List windows) {
        // Returns early when the component already has the requested state.
        if (item.isEnabled() == enabled) {
            return;
        }

        // Deferral happens only when disabling the current focus owner and there is a list to move
        // focus into. Enabling, or an empty list, applies at once.
        if (!enabled && item.isFocusOwner() && !windows.isEmpty()) {
            SwingUtilities.invokeLater(new DeferredFocusDisable(windows, item));
            return;
        }

        item.setEnabled(enabled);
    }

    public static void setEnabledSafely(@NotNull FormElement element, boolean enabled, boolean visible, @NotNull List windows) {
        if (element.isEnabled() == enabled) {
            return;
        }

        // hasFocus counts focus anywhere inside the element's component, not only on the component
        // itself.
        if (!enabled && hasFocus(element) && !windows.isEmpty()) {
            SwingUtilities.invokeLater(new DeferredEnablement(windows, element, visible));
            return;
        }

        applyEnabled(element, enabled, visible);
    }

    EnablementBinder(@NotNull List components, ResultCallback... enablers) {
        this.components = components;
        // The enablers array is wrapped as a fixed-size list view.
        this.enablers = Arrays.asList(enablers);
        // Each subclass applies the initial state once its own fields are set.
        for (Iterator i = components.iterator(); i.hasNext(); ) {
            JComponent component = (JComponent)i.next();
            // A change to any property of a watched component triggers refresh(false).
            component.addPropertyChangeListener(this);
        }
    }

    /**
     * Source messages refresh with fromListenerUpdate set to true, while property changes (below)
     * refresh with false.
     */
    public final void onMessage(ChangeEvent2 event) {
        refresh(true);
    }

    public final void propertyChange(PropertyChangeEvent event) {
        refresh(false);
    }

    protected abstract boolean computeEnabled();

    public void refresh(boolean fromListenerUpdate) {
        if (isCurrent()) {
            System.out.print("");
        }

        // The condition is evaluated once per refresh, and the same result goes to each callback
        // in order.
        boolean result = computeEnabled();
        List items = resolveComponents();

        for (Iterator i = enablers.iterator(); i.hasNext(); ) {
            ResultCallback callback = (ResultCallback)i.next();
            callback.handleResult(result, items);
        }

        if (result && fromListenerUpdate) {
            if (!anyVisible()) {
                return;
            }

            for (Iterator i = enablers.iterator(); i.hasNext(); ) {
                ResultCallback callback = (ResultCallback)i.next();
                if (callback.isClosable()) {
                    return;
                }
            }
        }
    }

    @NotNull
    public EnablementBinder attachTo(@NotNull ChangeEvent2 last) {
        return addComponent(last.getComponent());
    }

    @NotNull
    public EnablementBinder addComponent(@NotNull JComponent added) {
        // The cache starts with the constructor's components only when there was exactly one. For
        // example, a binder over one check box that adds x yields [checkBox, x], while a binder
        // over three radio buttons yields just [x].
        if (cachedComponents == null) {
            cachedComponents = new ArrayList(2);
            if (components.size() == 1) {
                cachedComponents.addAll(components);
            }
        }

        cachedComponents.add(added);
        return this;
    }

    private List resolveComponents() {
        if (cachedComponents != null) {
            return cachedComponents;
        }

        // Without added components, a binder with several components gives callbacks an empty
        // list, which makes setEnabledSafely disable at once instead of deferring.
        return components.size() == 1 ? components : Collections.emptyList();
    }

    private boolean anyVisible() {
        // True if at least one watched component is visible; an empty list gives false.
        for (Iterator i = components.iterator(); i.hasNext(); ) {
            JComponent component = (JComponent)i.next();
            if(component.isVisible()) {
                return true;
            }
        }

        return false;
    }

    private boolean isCurrent() {
        return currentBinding == this;
    }

    static void focusFirst(@NotNull List components) {
        JComponent focusOwner = findFirstFocusable(components);
        if (focusOwner == null) {
            return;
        }

        // The target is made focusable before focus is requested, because requestFocusInWindow
        // does not succeed on a non-focusable component. If no target is found, focus is left
        // unchanged.
        focusOwner.setFocusable(true);
        focusOwner.requestFocusInWindow();
    }

    private static JComponent findFirstFocusable(@NotNull List components) {
        for (Iterator i = components.iterator(); i.hasNext(); ) {
            JComponent component = (JComponent)i.next();

            // Only enabled buttons that are showing on screen and use a DefaultButtonModel
            // qualify; other components are skipped.
            if (!component.isEnabled()) {
                continue;
            }

            if (!(component instanceof AbstractButton) || !UiUtils.isShowingOnScreen(component)) {
                continue;
            }

            AbstractButton button = (AbstractButton)component;
            ButtonModel model = button.getModel();
            if (!(model instanceof DefaultButtonModel)) {
                continue;
            }

            DefaultButtonModel defaultButtonModel = (DefaultButtonModel)model;
            ButtonGroup group = defaultButtonModel.getGroup();
            // An ungrouped button is returned as it is. For a grouped button, the first focusable
            // member of its group is returned, which may be a different button. A group with no
            // focusable member moves the search on to the next component.
            if (group == null) {
                return button;
            }

            for (Enumeration e = group.getElements(); e.hasMoreElements(); ) {
                AbstractButton element = (AbstractButton)e.nextElement();
                if (element.isFocusable()) {
                    return element;
                }
            }
        }

        return null;
    }

    private static boolean hasFocus(FormElement element) {
        Component c = element.getComponent();
        // Walks from the focus owner up through its parents, so focus on any child of the
        // element's component counts.
        for (Component owner = FocusManager.getCurrentManager().getFocusOwner(); owner != null; owner = owner.getParent()) {
            if (c == owner) {
                return true;
            }
        }

        return false;
    }

    static void applyEnabled(FormElement element, boolean enabled, boolean visible) {
        // When visible is set, visibility follows the enabled state. For example, applyEnabled(e,
        // false, true) disables e and hides its label and component.
        element.setEnabled2(enabled);
        if (visible) {
            element.setElementVisible(enabled);
        }
    }
}
