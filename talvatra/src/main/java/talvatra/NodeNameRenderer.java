/*
 * Uses a node's own name as its text; other objects must be VersionedNode or the cast fails.
 */
package talvatra;

public final class NodeNameRenderer implements NameProvider {

  public String getName(VersionedNode node) {
    return node.getName();
  }

  public String getName(Object object) {
    return getName((VersionedNode) object);
  }

}
