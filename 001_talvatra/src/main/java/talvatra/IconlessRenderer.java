package talvatra;

import javax.swing.Icon;

public abstract class IconlessRenderer extends AbstractIconRenderer {
    protected IconlessRenderer(String title) {
        super(title);
        if (title == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    @Override
    protected final Icon toIcon(Object object) {
        return null;
    }
}
