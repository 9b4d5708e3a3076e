/*
 * Computes once, from a set of tree entries, which kinds and states they share, and answers kind
 * checks from those flags. The A check needs every entry to be versioned, and the B and C checks
 * need A as well. An empty set passes every check, because each containment test then holds, so
 * TargetSet pairs these checks with a count test.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class TargetFlags
{
  /**
   * Kinds of versioned entries only; unversioned entries and entries with a null kind are left
   * out.
   */
  private final Set kinds;
  private final boolean kindsA;
  private final boolean kindsB;
  private final boolean kindsC;
  private final boolean allVersioned;
  private final boolean allCached;

  public TargetFlags(Set targets)
  {
    this.kinds = kindsOf(targets);
    this.kindsA = NodeKind2.KINDS_A.containsAll(kinds);
    // B also requires every entry to carry URL info.
    this.kindsB = NodeKind2.KINDS_B.containsAll(kinds) && allHaveUrlInfo(targets);
    this.kindsC = NodeKind2.KINDS_C.containsAll(kinds);
    this.allVersioned = allVersioned(targets);
    this.allCached = allCached(targets);
  }

  public boolean isAllVersioned()
  {
    return allVersioned;
  }

  public boolean isAllCached()
  {
    return allCached;
  }

  public boolean hasKindsA()
  {
    if (!allVersioned)
      return false;
    return kindsA;
  }

  public boolean hasKindsB()
  {
    if (!hasKindsA())
      return false;
    return kindsB;
  }

  public boolean hasKindsC()
  {
    if (!hasKindsA())
      return false;
    return kindsC;
  }

  /**
   * Both B and C must hold, on top of A.
   */
  public boolean hasKindsBC()
  {
    if (!hasKindsA())
      return false;
    return kindsB && kindsC;
  }

  public boolean isOnlyKind(NodeKind2 kind)
  {
    if (!allVersioned)
      return false;
    // A kind set holding only the given kind, or no kinds at all, passes; two different kinds
    // fail.
    return Collections.singleton(kind).containsAll(kinds);
  }

  public boolean coversKinds(Set allowed)
  {
    if (!allVersioned)
      return false;
    return allowed.containsAll(kinds);
  }

  private static boolean allHaveUrlInfo(Set targets)
  {
    for (Iterator i = targets.iterator(); i.hasNext();)
    {
      NodeInfo target = (NodeInfo)i.next();
      if (target.getUrlInfo() == null)
        return false;
    }
    return true;
  }

  private static boolean allCached(Set targets)
  {
    for (Iterator i = targets.iterator(); i.hasNext();)
    {
      NodeInfo target = (NodeInfo)i.next();
      Boolean cached = target.getCachedFlag();
      if (cached == null || !cached.booleanValue())
        return false;
    }
    return true;
  }

  private static boolean allVersioned(Set targets)
  {
    for (Iterator i = targets.iterator(); i.hasNext();)
    {
      NodeInfo target = (NodeInfo)i.next();
      if (!target.isVersioned())
        return false;
    }
    return true;
  }

  private static Set kindsOf(Set targets)
  {
    Set kinds = new HashSet();
    for (Iterator i = targets.iterator(); i.hasNext();)
    {
      NodeInfo target = (NodeInfo)i.next();
      NodeKind2 kind = target.getKind();
      if (target.isVersioned() && kind != null)
        kinds.add(kind);
    }
    return kinds;
  }
}
