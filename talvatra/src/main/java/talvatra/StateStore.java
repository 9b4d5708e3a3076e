/*
 * Receives a finished index together with the children that StateQueue linked to it.
 */
package talvatra;

import java.util.Set;

interface StateStore {
  void store(DirectoryIndex index, Set children);
}
