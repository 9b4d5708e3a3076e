/*
 * Checks on the Swing event thread how a TextFieldItem reads its text (trimmed, as entered, or
 * null when blank) and when its edits reach the listeners. The second test expects that nothing is
 * reported until listenChanges has been called.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class TextFieldItemTest {

    /**
     * invokeAndWait blocks until the runnable has finished on the event thread and rethrows
     * anything it threw, wrapped in an InvocationTargetException, so a failed assertion still
     * fails the calling test.
     */
    private static void onEdt(Runnable test) throws Exception {
        SwingUtilities.invokeAndWait(test);
    }

    @Test
    public void theTextIsReadTrimmedAndBlankCountsAsNone() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                TextFieldItem field = new TextFieldItem("Name");
                // getTrimmedText drops the spaces and the tab at both ends, while getEnteredText
                // returns the text exactly as set.
                field.setTextValue("  trunk \t");
                assertEquals("trunk", field.getTrimmedText());
                assertEquals("  trunk \t", field.getEnteredText());

                // After setTrim(false, true) the expected value keeps the leading spaces and loses
                // the trailing space and tab.
                field.setTrim(false, true);
                assertEquals("  trunk", field.getTextOrNull());

                // Text made only of spaces counts as none: getTextOrNull gives null, while
                // getTrimmedText gives the empty string.
                field.setTextValue("   ");
                assertNull(field.getTextOrNull());
                assertEquals("", field.getTrimmedText());
            }
        });
    }

    @Test
    public void editsNotifyTheListenersOnceTheFieldListens() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                final List events = new ArrayList();
                TextFieldItem field = new TextFieldItem("Name");
                field.addListener(new MessageListener() {
                    public void onMessage(ChangeEvent2 event) {
                        events.add(event);
                    }
                });
                // No listener is told of edits made before listenChanges, so this one leaves the
                // list empty.
                field.setTextValue("a");
                assertEquals(0, events.size());

                // listenChanges is called twice; the single event expected below shows that a
                // second call adds no second notification for one edit.
                field.listenChanges();
                field.listenChanges();
                field.getTextField().replaceSelection("b");
                assertEquals(1, events.size());
            }
        });
    }
}
