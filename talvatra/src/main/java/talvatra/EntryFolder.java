package talvatra;

/**
 * A group of the project manager tree: it holds groups, projects and the sorted area in the order
 * the user gave them.
 */
public interface EntryFolder extends EntryGroup {
    /**
     * The group that holds the entry, searched in this group and below; null when it is not there.
     */
    EntryGroup findParent(TreeEntry entry);

    void insert(TreeEntry entry, int index);

    void remove(TreeEntry entry);
}
