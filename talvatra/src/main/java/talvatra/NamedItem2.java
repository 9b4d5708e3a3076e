/*
 * Items with a name, plus a shared comparator that orders them by name.
 */
package talvatra;

public interface NamedItem2 {

    final NamedItemComparator NAMED_ITEM_COMPARATOR = new NamedItemComparator();

    /**
     * Same instance as NAMED_ITEM_COMPARATOR.
     */
    final NamedItemComparator COMPARATOR = NAMED_ITEM_COMPARATOR;

    String getName();

}
