/*
 * Declares a single refresh method with no arguments or result.
 */
package talvatra;

public interface Refreshable2 {
  void refresh();
}
