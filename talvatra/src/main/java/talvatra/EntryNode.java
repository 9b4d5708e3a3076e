/*
 * Base tree node for the revision views, giving typed wrappers around TreeNode3's insert and add.
 */
package talvatra;

abstract class EntryNode extends TreeNode3 {
    public final void insertChild(int index, EntryNode child) {
        insert(index, child);
    }

    public final void addChild(EntryNode child) {
        add(child);
    }
}
