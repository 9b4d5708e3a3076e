package talvatra;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Makes the maps of the working-copy views: keyed by identity or by equality.
 */
final class MapFactory {
  private MapFactory() {
  }

  static Map newIdentityMap() {
    return new IdentityHashMap();
  }

  static Map newEqualityMap() {
    return new HashMap();
  }
}
