/*
 * Defines three fixed refresh policies as shared instances, compared by identity elsewhere. Each
 * carries an internal name passed to the base class and a longer description. getName returns the
 * description rather than that name, and ALL_TYPES lists the three read-only in a fixed order.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Type values for refreshes when a view is activated.
 */
public final class RefreshType extends NamedEnum implements NamedItem2 {

    public static final RefreshType NEVER = new RefreshType("never", "Never");
    public static final RefreshType IMMEDIATELY = new RefreshType("immediately", "Immediately");
    public static final RefreshType AFTER_SECONDS = new RefreshType("after seconds", "After more than 5 seconds of deactivation");

    public static final List ALL_TYPES = Collections.unmodifiableList(Arrays.asList(new RefreshType[]{
        NEVER, IMMEDIATELY, AFTER_SECONDS
    }));

    private final String description;

    private RefreshType(String name, String description) {
        super(name);
        this.description = description;
    }

    public String getName() {
        return description;
    }
}
