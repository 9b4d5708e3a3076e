/*
 * The contract for menu-tree nodes: a label through describe, visitor dispatch, and one shared
 * PLACEHOLDER instance.
 */
package talvatra;

interface MenuEntry extends Persistable {
    MenuEntry PLACEHOLDER = new PlaceholderEntry();

    String describe(ActionNameResolver labeler);

    void accept(MenuVisitor visitor);
}
