package talvatra;

/**
 * Items are ordered by getName through the shared comparator.
 */
public interface NamedItem2 {

    final NamedItemComparator NAMED_ITEM_COMPARATOR = new NamedItemComparator();

    String getName();

}
