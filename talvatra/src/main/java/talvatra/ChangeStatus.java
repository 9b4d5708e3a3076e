/*
 * Classifies a property row as unchanged, removed, modified or added by comparing its two byte
 * arrays, and gives each status a display color and a fixed index that is used for sorting.
 */
package talvatra;

import java.awt.Color;

public final class ChangeStatus extends NamedEnum {
    public static ChangeStatus of(PropertyValue value) {
        if (value == null)
            return null;

        // getBytes is treated as the old value and getContents as the new one, and a null on
        // either side decides the status before any bytes are compared.
        byte[] oldValue = value.getBytes();
        byte[] newValue = value.getContents();
        if (oldValue == null) {
            // If both arrays are null, this check fails instead of producing a status.
            Preconditions.checkNotNull(newValue);
            return REMOVED;
        }
        if (newValue == null)
            return ADDED;
        if (!CompareUtils.equalsBytes(newValue, oldValue))
            return MODIFIED;
        return UNCHANGED;
    }

    public static final ChangeStatus UNCHANGED = new ChangeStatus("Unchanged", null);
    public static final ChangeStatus REMOVED = new ChangeStatus("Removed", ColorSettings.REMOVED_COLOR);
    public static final ChangeStatus MODIFIED = new ChangeStatus("Modified", ColorSettings.MODIFIED_COLOR);
    public static final ChangeStatus ADDED = new ChangeStatus("Added", ColorSettings.ADDED_COLOR);

    private final Color color;
    private final int index;
    /**
     * It has no initializer, so it starts at 0 and the four constants, created in declaration
     * order, get indexes 0 (Unchanged) to 3 (Added).
     */
    private static int instanceCount;

    private ChangeStatus(String s, Color color) {
        super(s);
        this.color = color;
        this.index = instanceCount++;
    }

    public Color getColor() {
        return color;
    }

    public int getIndex() {
        return index;
    }
}
