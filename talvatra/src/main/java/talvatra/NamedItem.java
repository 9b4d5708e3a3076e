package talvatra;

/**
 * Items having names.
 */
public interface NamedItem {

    /**
     * Returns the name of this item to display.
     *
     * @return item name.
     */
    String getName();
}
