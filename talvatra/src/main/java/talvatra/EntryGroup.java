package talvatra;

import java.util.List;

/**
 * An entry of the project manager tree that holds other entries, in their order.
 */
public interface EntryGroup extends TreeEntry {
    List getEntries();
}
