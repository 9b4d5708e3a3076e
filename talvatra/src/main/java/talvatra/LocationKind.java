/*
 * A fixed set of three location kinds, compared by identity. The private constructor keeps the
 * three constants as the only instances, and toString returns their lowercase label.
 */
package talvatra;

public final class LocationKind {
    public static final LocationKind TRUNK = new LocationKind("trunk");
    public static final LocationKind BRANCH = new LocationKind("branch");
    public static final LocationKind TAG = new LocationKind("tag");
    private final String label;

    private LocationKind(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }
}
