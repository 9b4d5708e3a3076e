/*
 * Checks ObservableList's change events: an add fires one event and removing an absent element
 * fires none. Nested beginChange/endChange pairs hold all events back until the outermost
 * endChange, which fires only once.
 */
package talvatra;

import static org.junit.Assert.assertEquals;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

public class ObservableListTest {

    @Test
    public void listenersHearEachChangeButABatchOnlyOnceAtItsEnd() {
        final int[] heard = new int[1];
        ObservableList list = new ObservableList();
        list.getChangeSupport().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                heard[0]++;
            }
        });

        list.add("a");
        list.remove("missing");
        assertEquals(1, heard[0]);

        list.getChangeSupport().beginChange();
        list.add("b");
        list.getChangeSupport().beginChange();
        list.remove("a");
        list.getChangeSupport().endChange();
        // The inner endChange closes only the nested batch, so no event fires yet.
        assertEquals(1, heard[0]);
        list.getChangeSupport().endChange();
        assertEquals(2, heard[0]);
    }
}
