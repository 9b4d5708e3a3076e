/*
 * Wraps a collection's iterator as a read-only iterator: hasNext and next pass through to it, and
 * remove always throws UnsupportedOperationException.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class CollectionIterator implements Iterator {
    private final Iterator delegate;

    public CollectionIterator(Collection collection) {
        Preconditions.require(collection);

        delegate = collection.iterator();
    }

    public boolean hasNext() {
        // A null delegate reads as an exhausted iterator, and next then throws
        // NoSuchElementException.
        return delegate != null && delegate.hasNext();
    }

    public Object next() {
        if (delegate == null) {
            throw new NoSuchElementException();
        }
        return delegate.next();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
