/*
 * Base for status tree nodes: it stores the parent StatusNode2 and derives the node name from the
 * subclass's RepositoryPath.
 */
package talvatra;

public abstract class NodeBase2 implements NamedNode {
  private final StatusNode2 parent;

  public abstract RepositoryPath getStatus();

  protected NodeBase2(final StatusNode2 parent) {
    this.parent = parent;
  }

  public final String getName() {
    // getStatus must not return null, or this call fails.
    return getStatus().getName();
  }

  public final StatusNode2 getParentNode() {
    return parent;
  }

  /**
   * Same node as getParentNode, returned as Object.
   */
  public Object getParent() {
    return getParentNode();
  }
}
