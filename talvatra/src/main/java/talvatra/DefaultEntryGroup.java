package talvatra;

import java.util.List;

/**
 * The group of the project manager tree that new projects are inserted into; it holds projects
 * only.
 */
public interface DefaultEntryGroup extends EntryGroup {
    List getLeaves();

    void insert(LeafEntry leaf, int index);

    void remove(LeafEntry leaf);
}
