package talvatra;

import java.util.Collections;
import java.util.List;

public final class Entries {
  private final List items;

  public Entries(List items) {
    // The caller's list is kept, not copied. getItems only wraps it read-only.
    this.items = items;
  }

  public boolean containsAll(Entries other) {
    return items.containsAll(other.items);
  }

  /** The entry property providers, under the name the tree scan reads them by. */
  public List getProviders() {
    return getItems();
  }

  public List getItems() {
    return Collections.unmodifiableList(items);
  }
}
