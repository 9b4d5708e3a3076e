/*
 * Immutable path of tree values from a top-level node downward. Each key links to its parent key
 * and caches its depth, which is 0 when there is no parent.
 */
package talvatra;

public final class NodeKey {

  private final NodeKey parent;
  private final Object value;
  final int depth;

  public NodeKey(NodeKey nodekey, Object obj) {
    parent = nodekey;
    value = Preconditions.checkNotNull(obj);
    depth = nodekey == null ? 0 : nodekey.depth + 1;
  }

  public Object getValue() {
    return value;
  }

  public NodeKey getParent() {
    return parent;
  }

}
