/*
 * Mutable holder through which AvlNode.remove hands back the node it removed.
 */
package talvatra;

public class NodeRef {
    private AvlNode node;

    public AvlNode getNode() {
        return node;
    }

    public void setNode(AvlNode node) {
        this.node = node;
    }
}
