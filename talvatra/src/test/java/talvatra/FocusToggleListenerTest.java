/*
 * Checks TagBrowserSplitView's response to focus. Focusing the branch tree activates the branch
 * panel and sets recursiveState to FALSE. Focusing the tag list activates the tag panel and sets
 * it to TRUE. Focusing a disabled list sets it to null.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JList;
import javax.swing.JTree;

import org.junit.Test;

public class FocusToggleListenerTest {

    /**
     * Calls each registered focus listener directly, so the test needs no shown window and no real
     * change of focus owner.
     */
    private static void focus(Component component) {
        FocusListener[] listeners = component.getFocusListeners();
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].focusGained(new FocusEvent(component, FocusEvent.FOCUS_GAINED));
        }
    }

    @Test
    public void theFocusedSideBecomesActiveAndADisabledOneClearsTheState() {
        JTree branches = new JTree();
        JList tags = new JList();
        TagBrowserSplitView view = new TagBrowserSplitView(branches, tags);
        // The tag panel is active from construction, before any focus event.
        assertTrue(view.tagPanel.isActive());

        focus(branches);
        assertEquals(Boolean.FALSE, view.recursiveState);
        assertTrue(view.branchPanel.isActive());
        assertFalse(view.tagPanel.isActive());

        focus(tags);
        assertEquals(Boolean.TRUE, view.recursiveState);
        assertFalse(view.branchPanel.isActive());
        assertTrue(view.tagPanel.isActive());

        // The list is disabled before the focus call, and that alone changes the expected state to
        // null.
        tags.setEnabled(false);
        focus(tags);
        assertNull(view.recursiveState);
    }
}
