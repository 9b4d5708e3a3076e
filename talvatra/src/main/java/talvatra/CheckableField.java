/*
 * Pairs a LabeledField with a toggle button and treats the two as one form element. The toggle's
 * layoutWith wraps the field's component into the combined component. Pressing the toggle raises a
 * change on this element, and if enabledByField is set, changes in the field are also forwarded as
 * changes of this element. Enablement flows downward: the field follows this element's flag, while
 * the toggle also needs enabledByPolicy.
 */
package talvatra;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class CheckableField extends FormElement {
    private final LabeledField field;
    private final JComponent component;
    private final ActionButtonField toggle;
    private boolean stretchable;
    private boolean enabledByPolicy = true;

    public CheckableField(LabeledField field, boolean shorter, boolean enabledByField) {
        this.field = Preconditions.checkNotNull(field);
        // Copied once here, so later changes in the field don't affect it; only setStretchable
        // changes it afterwards.
        stretchable = field.isStretchable();

        toggle = new ToggleAdapter(this);
        toggle.registerKeyboard(field.getComponent());

        component = toggle.layoutWith(field.getComponent(), shorter);

        if (enabledByField) {
            field.addListener(new OwnerChangeListener(this));
        }
    }

    public JComponent getFieldLabel() {
        return field.getLabel();
    }

    @Override
    public JComponent getLabel() {
        return getFieldLabel();
    }

    @NotNull
    public JComponent getComponent() {
        return component;
    }

    @Override
    public void addTo(LayoutContext context) {
        // Places the field's own parts first and then the toggle button after them.
        field.addTo(context);
        context.add(toggle.getButton());
    }

    @Override
    protected void updateEnabled() {
        // The field follows only this element's flag, while the toggle also needs the policy. For
        // example, an enabled element with the policy false leaves the field usable and the toggle
        // disabled.
        boolean childEnabled = isEnabled();
        field.setEnabled2(childEnabled);
        toggle.setEnabled(childEnabled && enabledByPolicy);
    }

    @Override
    public boolean isStretchable() {
        return stretchable;
    }

    @Override
    public boolean isValid() {
        return field.isValid();
    }

    @Override
    public void setFocus(boolean focused) {
        // If bringing the field forward isn't requested and focus is already inside, nothing is
        // done.
        if (!focused && hasFocus()) {
            return;
        }
        field.setFocus(focused);
    }

    public void setStretchable(boolean stretchable) {
        this.stretchable = stretchable;
    }

    protected final void setEnabledByPolicy(boolean enabled) {
        // Returns early when the value is unchanged, so updateEnabled runs only on a real change.
        if (enabledByPolicy == enabled) {
            return;
        }

        enabledByPolicy = enabled;
        updateEnabled();
    }

    public final LabeledField getField() {
        return field;
    }

    public final AbstractButton getToggle() {
        return toggle.getButton();
    }

    protected final ActionButtonField getBinding() {
        return toggle;
    }

    protected void onToggleChanged() {
        notifyChange();
    }
}
