/*
 * Orders NamedItem2 objects by name, with null items sorting before all others.
 */
package talvatra;

import java.util.Comparator;

public final class NamedItemComparator implements Comparator {

    public int compareItems(NamedItem2 i1, NamedItem2 i2) {
        if ((i1 == null) && (i2 == null))
            return 0;

        if (i1 == null)
            return -1;

        if (i2 == null)
            return 1;

        // String.compareTo is case-sensitive, so "B" sorts before "a".
        return i1.getName().compareTo(i2.getName());
    }

    public int compare(Object o1, Object o2) {
        // Arguments that are not NamedItem2 throw ClassCastException.
        return compareItems((NamedItem2)o1, (NamedItem2)o2);
    }

}
