/*
 * Form element made of a label and one editor component. The label is created in the constructor,
 * which asserts it runs on the event dispatch thread. The component is built by the subclass's
 * createComponent on the first getComponent call and reused afterwards.
 */
package talvatra;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;

public abstract class LabeledField extends FormElement {
    private final String text;

    @NotNull
    private final JLabel label;
    private JComponent component;

    @NotNull
    protected abstract JComponent createComponent();

    protected LabeledField(String label) {
        EdtChecks.assertEdt();
        text = label;
        this.label = LabelFactory.create(label, this);
    }

    @NotNull
    public final JLabel getLabel() {
        return label;
    }

    @NotNull
    public final JComponent getComponent() {
        if (component == null) {
            // Created on the first request and cached, so later calls return the same instance.
            component = createComponent();
        }

        return component;
    }

    @Override
    protected void updateEnabled() {
        // The label and the component are enabled or disabled together.
        boolean visible = isEnabled();
        getComponent().setEnabled(visible);
        label.setEnabled(visible);
    }

    @Override
    public void addTo(LayoutContext context) {
        // Adds only the label to the layout.
        context.add(label);
    }

    protected void linkLabel(JComponent component) {
        // Sets the component this label is for.
        label.setLabelFor(component);
    }

    public final String getLabelString() {
        return text;
    }

    /**
     * The label text, for messages that name the field.
     */
    public final String getLabelText() {
        return getLabelString();
    }

    public JComponent getFieldLabel() {
        return getLabel();
    }
}
