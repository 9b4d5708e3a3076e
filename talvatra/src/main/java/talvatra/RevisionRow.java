/*
 * Pairs a node with one change to it, so that table columns can read the change. The node serves
 * as both parent and value.
 */
package talvatra;

final class RevisionRow implements NamedLeaf
{
  private final ChangeNode node;
  private final NodeChange status;

  public RevisionRow(ChangeNode node, NodeChange change)
  {
    Checks.checkNotNull(node);
    Checks.checkNotNull(change);

    this.node = node;
    status = change;
  }

  /**
   * The name comes from the change's revision, not from the node.
   */
  public String getName()
  {
    return status.getRevision().getName();
  }

  public ChangeNode getNode()
  {
    return node;
  }

  public Object getParent()
  {
    return getNode();
  }

  public NodeChange getStatus()
  {
    return status;
  }

  public Object getValue()
  {
    return getNode();
  }
}
