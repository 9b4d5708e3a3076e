/*
 * Callback pair that deselects a list of items or resets.
 */
package talvatra;

import java.util.List;

public interface SelectionHandler {
    void deselect(List list);

    void reset();
}
