/*
 * Wraps another comparator and negates its result, giving the reverse order; reverse is the only
 * way to build one and the delegate must not be null.
 */
package talvatra;

import java.util.Comparator;

public class ReversedComparator implements Comparator {

    private final Comparator delegate;

    public static Comparator reverse(Comparator delegate) {
        return new ReversedComparator(delegate);
    }

    private ReversedComparator(Comparator delegate) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

    public int compare(Object a, Object b) {
        return -delegate.compare(a, b);
    }

}
