/*
 * Collects item factories in insertion order, duplicates included, and exposes them only through a
 * read-only view.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommitItemFactoryRegistry {
  private final List factories = new ArrayList();

  public List getFactories() {
    return Collections.unmodifiableList(factories);
  }

  public void addFactory(final CommitItemFactory factory) {
    factories.add(factory);
  }
}
