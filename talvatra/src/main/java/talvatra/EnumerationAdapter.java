/*
 * Presents an Iterator through the Enumeration interface and treats a null iterator as empty:
 * hasMoreElements answers false and nextElement throws NoSuchElementException.
 */
package talvatra;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class EnumerationAdapter implements Enumeration {
    private final Iterator iterator;

    public EnumerationAdapter(Iterator iterator) {
        this.iterator = iterator;
    }

    public boolean hasMoreElements() {
        return iterator != null && iterator.hasNext();
    }

    public Object nextElement() {
        if (iterator == null)
            throw new NoSuchElementException();
        else
            return iterator.next();
    }
}
