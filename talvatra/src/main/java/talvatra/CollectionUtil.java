/*
 * Static helpers for raw collections and lists: null removal, content replacement, insertion into
 * lists kept sorted by a comparator, end access and truncation. The sorted-insert helpers rely on
 * the list already being sorted by the same comparator, because they locate the position with a
 * binary search.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CollectionUtil {
    /**
     * Removes through the iterator, which avoids the ConcurrentModificationException that removing
     * through the collection during iteration would cause.
     */
    public static void removeNulls(Collection collection) {
        Iterator iterator = collection.iterator();

        while (iterator.hasNext()) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }

    }

    /**
     * Replaces the content of the target with the source and returns whether both had equal content before.
     */
    public static boolean replaceAll(Collection target, Collection source) {
        // Equality is computed before the clear, because afterwards the comparison would always
        // succeed. It is set-like and ignores counts, so [a, a, b] and [a, b] count as equal.
        boolean equal = target.containsAll(source) && source.containsAll(target);
        target.clear();
        target.addAll(source);
        return equal;
    }

    /**
     * Returns the index at which the element was inserted. An equal element goes right after
     * whichever match the binary search hits.
     */
    public static int insertSorted(List list, Object element, Comparator comparator) {
        int searchResult = Collections.binarySearch(list, element, comparator);
        int index;
        if (searchResult >= 0) {
            index = searchResult + 1;
        } else {
            // A negative search result encodes -(insertionPoint) - 1. For example, inserting 4
            // into [1, 3, 5] gives -3, so the index is 2 and the list becomes [1, 3, 4, 5].
            index = -(searchResult + 1);
        }

        list.add(index, element);
        return index;
    }

    /**
     * These four end accessors throw IndexOutOfBoundsException on an empty list, as the List
     * contract requires.
     */
    public static Object first(List list) {
        return list.get(0);
    }

    public static Object last(List list) {
        return list.get(list.size() - 1);
    }

    public static Object removeFirst(List list) {
        return list.remove(0);
    }

    public static Object removeLast(List list) {
        return list.remove(list.size() - 1);
    }

    public static Set setOf(Object first, Object... others) {
        Set set = new HashSet();
        set.add(first);
        Object[] items = others;
        int count = others.length;

        for (int index = 0; index < count; ++index) {
            set.add(items[index]);
        }

        return set;
    }

    /**
     * Repeatedly removes the element at index size until the list is short enough, so a size of 0
     * empties the list and a size of at least the current length changes nothing.
     */
    public static void truncate(List list, int size) {
        Preconditions.checkNotNull(list);
        Preconditions.checkArgument(size >= 0);

        while (list.size() > size) {
            list.remove(size);
        }

    }

    /**
     * Returns the raw search result rather than an index. A non-negative value is the position of
     * the equal element that was found. A negative value means the element was new and was
     * inserted at -(result + 1). With replace false, the new element goes before the match.
     */
    public static int insertSortedOrReplace(List list, Object element, Comparator comparator, boolean replace) {
        int searchResult = Collections.binarySearch(list, element, comparator);
        if (searchResult >= 0) {
            if (replace) {
                list.set(searchResult, element);
            } else {
                list.add(searchResult, element);
            }
        } else {
            list.add(-(searchResult + 1), element);
        }

        return searchResult;
    }

    /**
     * The set's elements must be Comparable, because the list is sorted by natural order.
     */
    public static List toSortedList(Set set) {
        ArrayList list = new ArrayList(set);
        Collections.sort(list);
        return list;
    }
}
