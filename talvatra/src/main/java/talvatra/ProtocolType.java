/*
 * Fixed set of four protocol constants, each exposing its label through getName. The private
 * constructor prevents other instances, so constants can be compared by identity.
 */
package talvatra;

public final class ProtocolType implements NamedItem2 {
    public static final ProtocolType HTTP = new ProtocolType("HTTP");
    public static final ProtocolType HTTPS = new ProtocolType("HTTPS");
    public static final ProtocolType SVN = new ProtocolType("SVN");
    public static final ProtocolType SVN_SSH = new ProtocolType("SVN+SSH");

    private final String label;

    private ProtocolType(String label) {
        this.label = label;
    }

    public String getName() {
        return label;
    }
}
