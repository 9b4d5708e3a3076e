package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The children source of a tree view over a child list provider: the provider's children of a
 * node, copied and sorted in the order given.
 */
final class PreferencesAdapter implements ChildrenSource
{
  private final Comparator order;
  private final ChildListProvider provider;

  public PreferencesAdapter(Comparator order, Preferences2 provider)
  {
    this.order = Preconditions.checkNotNull(order);
    this.provider = (ChildListProvider) Preconditions.checkNotNull(provider);
  }

  public List childrenOf(Object node)
  {
    List children = new ArrayList(provider.getChildren(node));
    Collections.sort(children, order);
    return children;
  }
}
