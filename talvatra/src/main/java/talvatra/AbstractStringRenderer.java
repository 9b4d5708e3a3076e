/*
 * Serves as the base for right-aligned, text-only columns. A null value shows as null text, and
 * any other value shows as its toText.
 */
package talvatra;

public abstract class AbstractStringRenderer extends AbstractNamedRenderer {
    protected AbstractStringRenderer(String title) {
        super(TextAlignment.RIGHT, title);
    }

    @Override
    protected final String getTextAt(Object object, int row) {
        if (object == null) {
            return null;
        }
        return toText(object);
    }
}
