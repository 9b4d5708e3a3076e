package talvatra;

import java.util.List;

/**
 * Clears each span's flag. Every element must be a DiffLine, or the cast throws.
 */
public final class DeselectingSelectionHandler implements SelectionHandler {
    public void deselect(List list) {
        for (DiffLine span : (List<DiffLine>)list) {
            span.setSelected(false);
        }
    }

    public void reset() {
    }
}
