/*
 * Supplies a set of items on request.
 */
package talvatra;

import java.util.Set;

public interface SetSource {
  Set/*<T>*/ getItems();
}
