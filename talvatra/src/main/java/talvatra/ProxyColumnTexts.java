package talvatra;

/**
 * Column headers of the proxy table.
 */
final class ProxyColumnTexts {
    public static String getNameLabel() {
        return "Name";
    }

    public static String getHostLabel() {
        return "Host";
    }
}
