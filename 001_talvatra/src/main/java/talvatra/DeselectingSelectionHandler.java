package talvatra;

import java.util.List;

/**
 * Clears each span's flag. Every element must be a DiffSpan, or the cast throws.
 */
public final class DeselectingSelectionHandler implements SelectionHandler {
    public void deselect(List list) {
        for (DiffSpan span : (List<DiffSpan>)list) {
            span.setSelected(false);
        }
    }

    public void reset() {
    }
}
