/*
 * Checks a labelled radio-button group: options map a shown text to a value, and a click or a set
 * value changes the selection and tells the listeners. The tests also check that an option's own
 * enabled flag combines with the group's flag, and that laying the group out in a form gives
 * mnemonics. Each test builds and checks its group inside onEdt, so all Swing calls and assertions
 * happen on the event dispatch thread.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RadioGroupTest {

    /**
     * Blocks until the runnable has run on the event dispatch thread; an AssertionError thrown
     * there comes back wrapped in the InvocationTargetException that invokeAndWait throws, so the
     * test still fails.
     */
    private static void onEdt(Runnable test) throws Exception {
        SwingUtilities.invokeAndWait(test);
    }

    @Test
    public void choosingAnOptionSetsTheValueAndTellsTheListeners() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Raw list the listener fills; it is final so the anonymous listener class can
                // reach it.
                final List events = new ArrayList();
                RadioGroup group = RadioGroup.create("Line endings");
                group.addOption("LF", "\n");
                group.addOption("CRLF", "\r\n");
                group.addListener(new MessageListener() {
                    public void onMessage(ChangeEvent2 event) {
                        events.add(event);
                    }
                });
                // A new group starts with no option chosen.
                assertFalse(group.isSelected());

                // doClick goes through the button itself, so the group has to turn that button
                // event into its value and into exactly one listener message.
                group.getComponentFor("\r\n").doClick();
                assertEquals("\r\n", group.getValue());
                assertEquals(1, events.size());

                // Only LF and CRLF were added, so a bare CR matches no option: the selection is
                // cleared rather than left on CRLF, and the value reads back as null.
                group.setValue("\r");
                assertFalse(group.isSelected());
                assertNull(group.getValue());
            }
        });
    }

    @Test
    public void anOptionIsEnabledOnlyWhileItAndTheGroupAre() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                RadioGroup group = RadioGroup.createWithGroup("Mode", null);
                group.addOption("Direct", Boolean.TRUE);
                group.addOption("Other", Boolean.FALSE);

                // Disabling one option disables only that option's button and leaves the other
                // option enabled.
                group.setEnabledFor(Boolean.FALSE, false);
                assertTrue(group.isEnabledFor(Boolean.TRUE));
                assertFalse(group.getComponentFor(Boolean.FALSE).isEnabled());

                // Disabling the group disables every button, and isEnabledFor reports the combined
                // state, not just the option's own flag.
                group.setEnabled2(false);
                assertFalse(group.isEnabledFor(Boolean.TRUE));
                assertFalse(group.getComponentFor(Boolean.TRUE).isEnabled());

                // Re-enabling the group restores only the options enabled on their own: FALSE
                // stays off because its own flag is still false.
                group.setEnabled2(true);
                assertTrue(group.getComponentFor(Boolean.TRUE).isEnabled());
                assertFalse(group.getComponentFor(Boolean.FALSE).isEnabled());
            }
        });
    }

    @Test
    public void aFormGivesTheLabelAndEveryOptionAMnemonic() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                RadioGroup group = RadioGroup.create("Start");
                // The group's only value comes from this item, and the option button shows the
                // text that getName returns.
                group.setValueFrom(new NamedItem2() {
                    public String getName() {
                        return "Open last project";
                    }
                });
                LayoutContext context = LayoutContext.create();
                group.addTo(context);
                // Mnemonics are checked only after finish, when the layout is complete.
                context.finish();

                // Here the label and the option each take their first letter: S from the label
                // text, O from the option text.
                assertEquals('S', group.getLabel().getDisplayedMnemonic());
                assertEquals("Open last project", group.getComponentFor(group.getValues().get(0)).getText());
                assertEquals('O', group.getComponentFor(group.getValues().get(0)).getMnemonic());
            }
        });
    }
}
