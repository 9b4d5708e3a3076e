package talvatra;

import java.util.List;

/**
 * A named group containing sub groups and items within its hierarchy.
 */
public interface ItemGroup extends NamedItem, LineStyle {

    /**
     * Returns child groups for this group.
     *
     * @return the child groups.
     */
    List getChildren();

    /**
     * Returns all items within this group.
     *
     * @return all items of this group.
     */
    List getItems();
}
