package talvatra;

/**
 * Provider type for ReorderPanel; the move actions cast their panel's provider to it.
 */
public interface ItemSource extends ItemProvider {
  /**
   * The name an item is told apart by among the items, as lists of default names give it.
   */
  default String getKey(Object item) {
    return String.valueOf(item);
  }
}
