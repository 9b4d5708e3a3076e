package talvatra;

import javax.swing.JCheckBox;

/**
 * The {@link LayoutContext} under the name the settings and property panels use for it.
 */
public class FormRegistry extends LayoutContext {
    public static FormRegistry create() {
        return new FormRegistry();
    }

    protected FormRegistry() {
    }

    public void register(JCheckBox checkBox) {
        add(checkBox);
    }

    public void install() {
        finish();
    }

    public void close() {
        finish();
    }
}
