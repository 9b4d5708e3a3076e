/*
 * Pairs a refresh source with targets built from filter keys, each key's source and depth becoming
 * one RefreshTarget. getTargets returns the same mutable HashSet built once here.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class RefreshGroup
{
  RefreshGroup(RefreshSource source, Set entrySets)
  {
    this.source = source;
    targets = new HashSet();
    FilterKey key;
    for(Iterator iterator = entrySets.iterator(); iterator.hasNext(); 
      targets.add(new RefreshTarget(key.getSource(), key.getDepth())))
    {
      key = (FilterKey)iterator.next();
    }

  }

  public RefreshSource getSource()
  {
    return source;
  }

  public Set getTargets()
  {
    return targets;
  }

  private final RefreshSource source;

  private final Set targets;
}
