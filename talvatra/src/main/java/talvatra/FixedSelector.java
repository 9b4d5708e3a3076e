/*
 * Selector that ignores both line elements and returns the non-null filter given at construction.
 */
package talvatra;

public final class FixedSelector implements Selector {
    private final Filter filter;

    public FixedSelector(Filter filter) {
        this.filter = Checks.assertNotNull(filter);
    }

    public Filter select(LineElement dummy1, LineElement dummy2) {
        return filter;
    }
}
