/*
 * Plugs into both the child-list and revision-filter roles: children of a ChangeNode are its own
 * child nodes, and every revision row is accepted.
 */
package talvatra;

import java.util.List;

final class AllRevisionsFilter implements ChildListProvider, RevisionFilter
{
  public AllRevisionsFilter()
  {
  }

  public List getChildren(ChangeNode node)
  {
    return node.getChildNodes();
  }

  public boolean accept(RevisionRow row)
  {
    return true;
  }

  /**
   * The Object overloads cast and delegate, so passing anything other than a ChangeNode or
   * RevisionRow throws ClassCastException.
   */
  public List getChildren(Object o)
  {
    return getChildren((ChangeNode) o);
  }

  public boolean accept(Object o)
  {
    return accept((RevisionRow) o);
  }
}
