/*
 * Named node that is a leaf; it adds nothing to NamedNode.
 */
package talvatra;

public interface NamedLeaf extends NamedNode {

}
