/*
 * Tests when an Action2 is enabled and when it runs. Components bound to an action follow
 * refreshState, and a disabled action ignores actionPerformed. NodeAction follows both a Base's
 * availability and its own condition, and an action wrapped by a Base needs both to hold.
 * CountingAction counts perform calls, so each test checks that work ran, not just enabled flags.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.junit.Test;

public class Action2Test {
    /** Runs only while allowed; counts its runs. */
    private static final class CountingAction extends Action2 {
        boolean allowed;
        int runs;

        @Override
        protected boolean canExecute() {
            // Both the base condition and allowed must hold; allowed starts false, so a fresh
            // action is disabled after its first refresh.
            return super.canExecute() && allowed;
        }

        @Override
        public void perform() {
            runs++;
        }
    }

    @Test
    public void enabledStateFollowsConditionAndTriggeringRunsIt() {
        CountingAction action = new CountingAction();
        JButton button = new JButton(action);
        action.refreshState();
        assertFalse(button.isEnabled());

        // Triggering while disabled must not reach perform, so runs stays 0.
        action.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, null));
        assertEquals(0, action.runs);

        action.allowed = true;
        action.refreshState();
        assertTrue(button.isEnabled());
        button.doClick();
        assertEquals(1, action.runs);

        // An explicit disable wins over a satisfied condition.
        action.setEnabled(false);
        assertFalse(button.isEnabled());
        // Even a direct actionPerformed is ignored after setEnabled(false), so runs stays at 1.
        action.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, null));
        assertEquals(1, action.runs);
    }

    /** An item bound while the condition fails follows the first refresh after it holds. */
    @Test
    public void itemBoundWhileDisabledFollowsTheNextRefresh() {
        CountingAction action = new CountingAction();
        JMenuItem item = new JMenuItem(action);
        assertFalse(item.isEnabled());
        action.allowed = true;
        action.refreshState();
        assertTrue(item.isEnabled());
    }

    @Test
    public void nodeActionFollowsItsConditionAndRunsOnIt() {
        final Base selection = new Base();
        // One-element arrays let the anonymous class count runs and read a condition that the test
        // changes later.
        final int[] runs = new int[1];
        final boolean[] accepted = {true};
        NodeAction action = new NodeAction<Base>(selection) {
            @Override
            protected boolean isEnabled(Base condition) {
                return accepted[0];
            }

            @Override
            protected void perform(Base condition) {
                assertTrue(condition == selection);
                runs[0]++;
            }
        };
        JMenuItem item = new JMenuItem(action);

        // The test expects setAvailable alone, with no refreshState call, to update the bound
        // item.
        selection.setAvailable(false);
        assertFalse(item.isEnabled());
        selection.setAvailable(true);
        assertTrue(item.isEnabled());
        item.doClick();
        assertEquals(1, runs[0]);

        // Nothing watches accepted, so refreshState is needed before the item sees the condition
        // fail.
        accepted[0] = false;
        action.refreshState();
        assertFalse(item.isEnabled());
    }

    @Test
    public void wrappedActionRunsOnlyWhileItsBaseHolds() {
        Base base = new Base();
        CountingAction action = new CountingAction();
        action.allowed = true;
        Action2 wrapped = base.wrap(action);

        base.setAvailable(false);
        assertFalse(wrapped.isEnabled());
        // A null event is passed; while base is unavailable the wrapper must not run the inner
        // action.
        wrapped.actionPerformed(null);
        assertEquals(0, action.runs);

        base.setAvailable(true);
        wrapped.actionPerformed(null);
        assertEquals(1, action.runs);

        // Turning the inner condition off disables the wrapper after refreshState, so the wrapper
        // needs both the base and the inner action's condition.
        action.allowed = false;
        action.refreshState();
        assertFalse(wrapped.isEnabled());
    }
}
