package talvatra;

/**
 * Told when a panel's choice changed, so that the controls depending on it can be rechecked.
 */
public interface Refreshable3 {
  void onRefresh();
}
