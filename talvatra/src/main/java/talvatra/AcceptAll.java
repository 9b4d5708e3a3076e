/*
 * Singleton filter that accepts any filter passed to it and reports a size of zero.
 */
package talvatra;

public final class AcceptAll implements Filter {
    public static final Filter INSTANCE = new AcceptAll();

    private AcceptAll() {
    }

    public int getSize() {
        return 0;
    }

    public boolean accepts(Filter dummy) {
        return true;
    }
}
