/*
 * Picks the node of the first element and ignores the second one.
 */
package talvatra;

public final class FirstNodeSelector implements NodeSelector {

  public Object select(LineElement node, LineElement otherNode) {
    return node.getNode();
  }
}
