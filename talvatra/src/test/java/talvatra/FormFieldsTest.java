/*
 * Tests form fields built on Swing, each run on the event dispatch thread. find walks a component
 * tree and collects every component of a given type, parent before children, so the list order
 * follows the layout's nesting. The tests cover a revision selector and a labelled path field
 * placed in EditorLayouts, a two-option field, the recursion and depth options, integer parsing
 * and range checks with their messages, and a message field that follows a suggestion until it is
 * edited.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FormFieldsTest {
    /**
     * invokeAndWait blocks until the runnable ends and wraps anything it throws in an
     * InvocationTargetException, so a failed assertion on the EDT still fails the test.
     */
    private static void onEdt(Runnable test) throws Exception {
        SwingUtilities.invokeAndWait(test);
    }

    /**
     * Visits the component before its children, depth first. The caller supplies found, and the
     * same list is returned, so a call can start with a new ArrayList inline.
     */
    private static List find(Component component, Class type, List found) {
        if (type.isInstance(component)) {
            found.add(component);
        }
        if (component instanceof Container) {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++) {
                find(children[i], type, found);
            }
        }
        return found;
    }

    /** As the Update dialog lays out its "Update to" row. */
    @Test
    public void aRevisionFieldInTheEditorLayoutsShowsHeadAndTheRevisionChoice() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                RevisionSelectorPanel revision = RevisionSelectorPanel.createWithText("Update to", "Revision");
                EditorLayouts layout = new EditorLayouts();
                layout.addColumnNoStretch();
                layout.addColumnBetweenEditorComponents();
                layout.addColumnStretchOnResize();
                layout.addRowNoStretch();
                layout.addEditor(revision, 0, 0);
                // Two radio buttons anywhere in the laid-out container are expected from the one
                // revision selector.
                assertEquals(2, find(layout.getContainer(), JRadioButton.class, new ArrayList()).size());
            }
        });
    }

    /** As Configure Watched URLs' location dialog lays out its Root URL row. */
    @Test
    public void aPathFieldInTheEditorLayoutsShowsItsLabel() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                CheckableField root = new CheckableField(new TextFieldItem("Root URL"), false, true);
                EditorLayouts layout = new EditorLayouts();
                layout.addColumnNoStretch();
                layout.addColumnBetweenEditorComponents();
                layout.addColumnStretchOnResize();
                layout.addRowNoStretch();
                layout.addEditor(root, 0, 0);
                List labels = find(layout.getContainer(), JLabel.class, new ArrayList());
                assertEquals(1, labels.size());
                assertEquals("Root URL", ((JLabel) labels.get(0)).getText());
            }
        });
    }

    @Test
    public void aTwoOptionFieldIsTrueWithItsSecondButtonAndTellsItsListeners() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // The last argument is the starting value, so isSelected is false and the first
                // button is the checked one.
                CheckBoxField field = CheckBoxField.create("Operation", "Copy", "Move", false);
                final List events = new ArrayList();
                field.addListener(new MessageListener() {
                    public void onMessage(ChangeEvent2 event) {
                        events.add(event);
                    }
                });
                List radios = find(field.getComponent(), JRadioButton.class, new ArrayList());
                assertEquals(2, radios.size());
                assertFalse(field.isSelected());

                ((AbstractButton) radios.get(1)).doClick();
                assertTrue(field.isSelected());
                assertSame(field, events.get(events.size() - 1));

                field.setSelected(false);
                assertTrue(((AbstractButton) radios.get(0)).isSelected());
            }
        });
    }

    @Test
    public void theRecursiveOptionGivesTheDefaultDepthAndFreesTheDepthChoiceWhenCleared() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Starts at DEFAULT with INFINITY as the second depth. As the assertions show,
                // DEFAULT means the box is checked and the depth list is locked.
                RecursionOptionsPanel panel = new RecursionOptionsPanel("Depth", "Recursive", SvnDepth2.DEFAULT, SvnDepth2.INFINITY, null, null);
                Component component = panel.createComponent(null);
                JCheckBox recursive = (JCheckBox) find(component, JCheckBox.class, new ArrayList()).get(0);
                JComboBox depths = (JComboBox) find(component, JComboBox.class, new ArrayList()).get(0);
                final int[] refreshes = new int[1];
                panel.addListener(new Refreshable3() {
                    public void onRefresh() {
                        refreshes[0]++;
                    }
                });

                assertTrue(recursive.isSelected());
                assertFalse(depths.isEnabled());
                assertEquals(SvnDepth2.DEFAULT, panel.getSelected());

                // Clearing the box unlocks the depth list and selects INFINITY. Picking FILES then
                // changes the result again, and these two changes give the two counted refreshes.
                recursive.doClick();
                assertTrue(depths.isEnabled());
                assertEquals(SvnDepth2.INFINITY, panel.getSelected());
                depths.setSelectedItem(SvnDepth2.FILES);
                assertEquals(SvnDepth2.FILES, panel.getSelected());
                assertEquals(2, refreshes[0]);

                // Setting DEFAULT checks the box again.
                panel.setSelected(SvnDepth2.DEFAULT);
                assertTrue(recursive.isSelected());
                panel.setEnabled(false);
                assertFalse(recursive.isEnabled());
            }
        });
    }

    @Test
    public void anIntegerFieldRefusesTextThatIsNoNumberInItsRangeAndNamesItself() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // The accepted range is 1 to 65535, ends included, as the message checked below
                // names it.
                IntegerField port = IntegerField.create("Port", 1, 65535);
                port.getField().setTextValue("3690");
                try {
                    assertEquals(Integer.valueOf(3690), port.getIntegerValue());
                    port.getField().setTextValue("70000");
                    port.getIntegerValue();
                    fail("out of range");
                } catch (ValidationException2 e) {
                    // The exception carries the text field that failed, so a caller can point the
                    // user to it.
                    assertSame(port.getField(), e.getField());
                    assertTrue(e.getMessage(), e.getMessage().contains("from 1 to 65535"));
                }
                port.getField().setTextValue("svn");
                try {
                    port.getRequiredValue();
                    fail("no number");
                } catch (ValidationException2 e) {
                    // Text that is no number gives a message built from the field's label, "Port",
                    // and not the range message.
                    assertEquals("Please enter a valid Port.", e.getMessage());
                }
            }
        });
    }

    @Test
    public void anIntegerFieldRefusesANumberFollowedByOtherText() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                IntegerField port = IntegerField.create("Port", 1, 65535);
                // A number followed by other text is refused as a whole, not cut down to its
                // leading digits.
                port.getField().setTextValue("3690x");
                try {
                    port.getIntegerValue();
                    fail("trailing text");
                } catch (ValidationException2 e) {
                    assertEquals("Please enter a valid Port.", e.getMessage());
                }
            }
        });
    }

    @Test
    public void theMessageFollowsTheSuggestionUntilTheUserWritesHisOwn() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                final TextFieldItem name = new TextFieldItem("Name");
                TextFieldItem message = new TextFieldItem("Message");
                RecursionTextBinder binder = new RecursionTextBinder(message, new RecursionTextSource() {
                    public String getText() {
                        // The suggestion is null while the name is empty. Otherwise it is built
                        // from the trimmed name.
                        return name.getTextOrNull() == null ? null : "Created directory '" + name.getTrimmedText() + "'.";
                    }
                });
                binder.bindTo(name);
                binder.syncFromSource();
                // A null suggestion leaves the message empty rather than showing "null".
                assertEquals("", message.getEnteredText());

                name.setTextValue("docs");
                assertEquals("Created directory 'docs'.", message.getEnteredText());

                // Once the message has been typed in directly, later name changes no longer
                // overwrite it.
                message.setTextValue("My own message");
                name.setTextValue("doc");
                assertEquals("My own message", message.getEnteredText());
            }
        });
    }
}
