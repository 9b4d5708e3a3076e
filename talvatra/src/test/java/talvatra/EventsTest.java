package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Test;

/**
 * Registers two DockKey views with Events and feeds it focusChanged calls. The test checks which
 * key becomes current and how many times the listener hears of a change.
 */
public class EventsTest {

    @Test
    public void theViewHoldingTheFocusBecomesCurrentAndListenersHearEachChangeOnce() {
        JPanel outputPanel = new JPanel();
        JTree outputTree = new JTree();
        outputPanel.add(outputTree);
        JTextField changesSearch = new JTextField();
        // The output key lists the panel in its first set, and the changes key lists the field in
        // its second. Focus on the tree inside the panel still makes output current.
        DockKey output = new DockKey("output", Collections.singleton(outputPanel), Collections.emptySet());
        DockKey changes = new DockKey("changes", Collections.emptySet(), Collections.singleton(changesSearch));

        Events events = new Events();
        events.registerKey(output);
        events.registerKey(changes);
        final List heard = new ArrayList();
        events.addListener(new EventListener() {
            public void onEvent(DockKey current) {
                heard.add(current);
            }
        });
        assertNull(events.getCurrent());

        events.focusChanged(outputTree);
        // A second focusChanged on the same tree sends no new event: the listener hears 2 events
        // in all, not 3.
        events.focusChanged(outputTree);
        assertSame(output, events.getCurrent());

        events.focusChanged(changesSearch);
        assertSame(changes, events.getCurrent());

        // Focus outside every view keeps the last one current.
        events.focusChanged(new JTextField());
        assertSame(changes, events.getCurrent());
        assertEquals(2, heard.size());
        assertSame(output, heard.get(0));
        assertSame(changes, heard.get(1));
    }
}
