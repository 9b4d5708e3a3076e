/*
 * Serves as the base for left-aligned table columns that can show an icon. Subclasses supply the
 * icon through toIcon and the text through toText. Both the cell text and the text-based sort
 * order come from toText.
 */
package talvatra;

import javax.swing.Icon;

public abstract class AbstractIconRenderer extends AbstractNamedRenderer {
    @Override
    protected abstract Icon toIcon(Object obj);

    protected AbstractIconRenderer(String title) {
        super(TextAlignment.LEFT, title);
        if (title == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    @Override
    protected String getTextAt(Object object, int row) {
        if (object == null) {
            return null;
        }
        return toText(object);
    }

    /**
     * Identical references tie at once. A null object is ranked by compareNullity before toText is
     * ever called, and null texts are ranked the same way. Only two non-null texts are compared,
     * ignoring case, with the direction applied. Null ranking does not go through applyOrder, so
     * asc does not change where nulls land.
     */
    protected final int compareTexts(Object objectA, Object objectB, boolean asc) {
        if (objectA == objectB) {
            return 0;
        }
        int compare = CompareUtils.compareNullity(objectA, objectB);
        if (compare != 0) {
            return compare;
        }
        String a = toText(objectA);
        String b = toText(objectB);
        if (a == b) {
            return 0;
        } else {
            compare = CompareUtils.compareNullity(a, b);
            if (compare != 0) {
                return compare;
            }
            return CompareUtils.applyOrder(CompareUtils.compareIgnoreCase(a, b), asc);
        }
    }
}
