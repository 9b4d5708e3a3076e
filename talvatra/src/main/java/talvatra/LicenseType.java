/*
 * Fixed set of two license kinds, each a shared instance whose toString gives its label.
 */
package talvatra;

public class LicenseType {
    public static final LicenseType LICENSED = new LicenseType("licensed");
    public static final LicenseType DEMO = new LicenseType("demo");
    private final String value;

    private LicenseType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
