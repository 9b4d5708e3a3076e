package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stores an immutable {@code Set} with {@link SetSource} interface.
 */
public class FixedSetHolder implements SetSource {
  private final Set/*<T>*/ items;

  /**
   * Copies the collection, so later changes to it are not seen and duplicates collapse into one.
   */
  public FixedSetHolder(final Collection/*<T>*/ items) {
    Preconditions.checkNotNull(items);
    this.items = new HashSet(items);
  }

  public Set/*<T>*/ getItems() {
    return Collections.unmodifiableSet(items);
  }
}
