package talvatra;

/**
 * A listener that may extend the popup menu of a searchable list while
 * it is built.
 */
public interface PopupMenuBuilder {
	/**
	 * Inserts the menu items into the given menu builder.
	 */
	void buildMenu(PopupMenu menu);
}
