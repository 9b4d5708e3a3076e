package talvatra;

/**
 * Provider type for ReorderPanel; the move actions cast their panel's provider to it.
 */
public interface ItemSource extends ItemProvider {
}
