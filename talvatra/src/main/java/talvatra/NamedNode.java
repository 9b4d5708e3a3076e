/*
 * Node with a name and an untyped parent, null at the top.
 */
package talvatra;

public interface NamedNode {
    String getName();

    Object getParent();
}
