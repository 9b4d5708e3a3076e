/*
 * Checks that ToggleFlagAction flips an ObservableFlag, keeps a check box built on the action in
 * step with it, and calls its refresh callback once per toggle, whether the toggle comes from a
 * click or a direct actionPerformed call.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JCheckBoxMenuItem;

import org.junit.Test;

public class ToggleFlagActionTest {
    @Test
    public void toggleChangesTheOptionAndRefreshesTheView() {
        // This is a one-element array because the lambda can change a local only through its
        // contents.
        int[] refreshes = {0};
        ObservableFlag ignoreWhitespace = new ObservableFlag(false);
        ToggleFlagAction action = new ToggleFlagAction(() -> refreshes[0]++, ignoreWhitespace);
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(action);
        assertFalse(item.isSelected());

        item.doClick();
        assertTrue(ignoreWhitespace.getValue());
        assertTrue(item.isSelected());
        action.actionPerformed(null);
        assertFalse(ignoreWhitespace.getValue());
        assertFalse(item.isSelected());
        assertEquals(2, refreshes[0]);
    }
}
