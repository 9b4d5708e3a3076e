package talvatra;

/**
 * An entry of the project manager tree: a group, a project or the sorted area. The getter of the
 * entry's own kind gives the entry; the others give null.
 */
public interface TreeEntry extends ProjectParent {
    Project getProject();

    /**
     * The entry as a group that holds other entries, or null.
     */
    default EntryFolder asFolder() {
        return getGroup();
    }

    /**
     * The entry as the default group that new projects go to, or null.
     */
    default DefaultEntryGroup asDefaultGroup() {
        return getArea();
    }

    default LeafEntry asLeaf() {
        return getProject();
    }

    /**
     * What the entry stands for, or null for a group or the sorted area.
     */
    default ItemValue getValue() {
        return getProject();
    }
}
