/*
 * Adds each node whose kind the status filter accepts to a set that the caller supplies and keeps.
 */
package talvatra;

import java.util.Set;

final class FilteringCollector
{
  final StatusFilter filter;
  final Set accepted;

  FilteringCollector(StatusFilter filter, Set accepted)
  {
    this.filter = filter;
    this.accepted = accepted;
  }

  public void accept(NodeInfo node)
  {
    if (filter.acceptsNodeKind(node))
      accepted.add(node);
  }
}
