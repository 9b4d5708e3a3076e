package talvatra;

import java.util.List;

/**
 * A text range an edit affects, with the Operations that make the edit, in the order they apply.
 */
interface EditRange {
    List getOperations();

    int getOffset();

    int getLength();
}
