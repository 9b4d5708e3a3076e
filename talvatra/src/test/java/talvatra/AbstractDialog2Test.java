/*
 * Tests dialog pages built on AbstractDialog2 and StandardDialog, with each test run on the event
 * thread through onEdt. TypingUser is the ValueSource handed to the pages under test. Its indexOf
 * opens the page, finds its first text field and presses the default button once per text until
 * the page reports OK, so its press count shows how many texts were refused. EntryPage and
 * CountPage are small pages whose checks throw ValidationException. The tests check that a refused
 * press leaves the page not OK, that an accepted one sets OK, that cancelling gives no result, and
 * how layout and path checks behave.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNException;

public class AbstractDialog2Test {
    /** Stands for the user: types each text in turn into the page's field and presses OK. */
    private static class TypingUser implements ValueSource {
        /**
         * Typed in order, one text per press; the array is kept by reference, so changing an
         * element changes what a later call types.
         */
        private final String[] texts;
        /**
         * Counts presses over every call of indexOf on this object and is never reset; with {"",
         * "Tools"} on a page that refuses an empty name it ends at 2.
         */
        int okPresses;
        /**
         * Rewritten after each press, so after the loop it tells whether the final text typed was
         * refused.
         */
        boolean refusedBeforeLast;

        TypingUser(String[] texts) {
            this.texts = texts;
        }

        /**
         * Stops when the page reports OK or the texts run out, whichever comes first, then returns
         * page.getResult() in either case.
         */
        public int indexOf(AbstractDialog2 page) {
            page.open();
            JTextField field = findField(page.getContent());
            // isOk is checked before each press, so a page already OK when opened gets no text
            // typed and no press.
            for (int i = 0; i < texts.length && !page.isOk(); i++) {
                field.setText(texts[i]);
                page.getDefaultButton().doClick();
                okPresses++;
                refusedBeforeLast = !page.isOk();
            }
            return page.getResult();
        }

        public void refresh() {
        }

        /**
         * Depth-first search that returns the first JTextField in component order, or null; an
         * argument that is not a text field must be a Container.
         */
        private static JTextField findField(Component component) {
            if (component instanceof JTextField) {
                return (JTextField) component;
            }
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++) {
                // Only Container children are searched; any other child gives null and the search
                // moves to the next sibling.
                JTextField field = children[i] instanceof Container ? findField(children[i]) : null;
                if (field != null) {
                    return field;
                }
            }
            return null;
        }
    }

    /** A page for a new entry name; a name already in the list is refused. */
    private static final class EntryPage extends AbstractDialog2 {
        /**
         * The field is the whole content of the page, so TypingUser.findField returns it at once.
         */
        final JTextField field = new JTextField(10);

        EntryPage(ValueSource displayer) {
            super("Add entry", "Enter a new name.", null, displayer);
        }

        @Override
        protected JComponent createContentPanel() {
            return field;
        }

        @Override
        protected void processItem(Object item) throws ValidationException {
            // Exact, case-sensitive equals against the typed text: typing "trunk" when the item is
            // "trunk" is refused, "Trunk" would not be.
            if (item.equals(field.getText())) {
                throw new ValidationException("There is already an entry named '" + item + "'.");
            }
        }

        @Override
        protected Object filterValue(Object value) {
            // Ignores the value passed in and gives the field's current text; the tests expect
            // showForNew to return that typed text.
            return field.getText();
        }
    }

    /** Pages are built and shown on the event thread, as the program does. */
    private static void onEdt(Runnable test) throws Exception {
        // invokeAndWait blocks until run finishes and rethrows anything run throws wrapped in
        // InvocationTargetException, so a failed assertion inside still fails the test.
        SwingUtilities.invokeAndWait(test);
    }

    @Test
    public void okIsRefusedWhileTheNameFieldIsEmpty() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // The empty text is refused on the first press and "Tools" accepted on the second;
                // two presses prove the refusal did not set the page OK.
                TypingUser user = new TypingUser(new String[] {"", "Tools"});

                assertEquals("Tools", SubMenuNameDialog.prompt(user));
                assertEquals(2, user.okPresses);
            }
        });
    }

    @Test
    public void cancelGivesNoName() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                TypingUser user = new TypingUser(new String[] {""}) {
                    @Override
                    public int indexOf(AbstractDialog2 page) {
                        // Types the single empty text and presses once; refusedBeforeLast confirms
                        // the page stayed not OK before the cancel.
                        super.indexOf(page);
                        assertTrue(refusedBeforeLast);
                        // Cancelling after a refused press must leave prompt with null rather than
                        // the last text typed.
                        page.cancel();
                        return page.getResult();
                    }
                };

                assertNull(SubMenuNameDialog.prompt(user));
            }
        });
    }

    @Test
    public void okIsRefusedForADuplicateButNotForTheEditedEntry() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // "trunk" is already in the list, so the first press is refused and "branches" is
                // accepted on the second.
                TypingUser user = new TypingUser(new String[] {"trunk", "branches"});
                assertEquals("branches", new EntryPage(user).showForNew(Arrays.asList(new Object[] {"trunk"})));
                assertEquals(2, user.okPresses);

                TypingUser editor = new TypingUser(new String[] {"trunk"});
                // Editing "trunk" and typing "trunk" again must pass on the first press, so the
                // entry being edited does not count as its own duplicate.
                assertTrue(new EntryPage(editor).showForEdit("trunk", Arrays.asList(new Object[] {"trunk", "tags"})));
                assertEquals(1, editor.okPresses);
                assertFalse(editor.refusedBeforeLast);
            }
        });
    }

    @Test
    public void aPageShownAgainClosesAgain() throws Exception {
        // as Log > Show More shows its one page each time
        onEdt(new Runnable() {
            public void run() {
                // This same array object goes to TypingUser, so replacing texts[0] below changes
                // what the second showing types.
                String[] texts = {"trunk"};
                EntryPage page = new EntryPage(new TypingUser(texts));
                assertEquals("trunk", page.showForNew(Arrays.asList(new Object[0])));

                // Had the page still reported OK from the first showing, TypingUser would type
                // nothing and the result could not become "tags".
                texts[0] = "tags";
                assertEquals("tags", page.showForNew(Arrays.asList(new Object[0])));
            }
        });
    }

    /** A StandardDialog page, as Log > Show More: its one field must hold a revision count. */
    private static final class CountPage extends StandardDialog implements ActionVisitor {
        final TextFieldItem count = new TextFieldItem("Count");

        CountPage() {
            super("Show More", "Select the log interval to show revisions for.");
            // Makes this page's visit the check for count; the test below expects a failing check
            // on OK to leave the page not OK.
            getRegistrar().onVisit(count, this);
        }

        @Override
        protected JComponent createContentPanel() {
            return count.getTextComponent();
        }

        public void visit(FormElement field) throws ValidationException {
            // The null check comes first because matches would throw on null; matches needs the
            // whole text to be digits, so "abc" and "" fail and "2" passes.
            if (count.getTextOrNull() == null || !count.getTextOrNull().matches("[0-9]+")) {
                throw new ValidationException("Specify the revision count.");
            }
        }
    }

    /**
     * Depth-first search for a button whose text equals the given text exactly; a leaf that is no
     * Container has no children, and null means no match.
     */
    private static AbstractButton button(Component component, String text) {
        if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
            return (AbstractButton) component;
        }
        Component[] children = component instanceof Container ? ((Container) component).getComponents() : new Component[0];
        for (int i = 0; i < children.length; i++) {
            AbstractButton found = button(children[i], text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anIncompleteFormDisablesOkNotCancelAndNoButtonClosesItWithOk() throws Exception {
        // Modify > Create Directory's page, of the TaskDialog family Switch and Merge belong to
        onEdt(new Runnable() {
            public void run() {
                CreateDirectoryDialog page = new CreateDirectoryDialog();
                page.open();
                page.onWindowOpened();
                JButton ok = page.getDefaultButton();
                // The OK button carries the page's own action text; with the form still empty it
                // starts disabled, while Cancel, found by the look and feel's cancel text, stays
                // enabled.
                assertEquals(CreateDirectoryStrings.getButtonText(), ok.getText());
                assertFalse(ok.isEnabled());
                assertTrue(button(page.getContent(), UIManager.getString("OptionPane.cancelButtonText")).isEnabled());

                // a button closing with OK, as Merge and Preview do, checks the form first
                ApproveAction merge = new ApproveAction(page, "Merge", AbstractDialog2.RESULT_OK);
                // The test expects "a//b" to fail the form check that the OK-closing action runs,
                // so the page stays not OK; "new/dir" then passes and sets OK.
                TypingUser.findField(page.getContent()).setText("a//b");
                merge.perform();
                assertFalse(page.isOk());
                TypingUser.findField(page.getContent()).setText("new/dir");
                merge.perform();
                assertTrue(page.isOk());
            }
        });
    }

    @Test
    public void aStandardDialogsOkIsTheDefaultButtonAndValidates() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                CountPage page = new CountPage();
                page.open();
                // For a StandardDialog the default button shows the standard OK text from
                // Messages2.
                assertEquals(Messages2.getOkText(), page.getDefaultButton().getText());
                page.count.setText("abc");
                page.getDefaultButton().doClick();
                assertFalse(page.isOk());
                page.count.setText("2");
                page.getDefaultButton().doClick();
                assertTrue(page.isOk());
            }
        });
    }

    @Test
    public void aLongInstructionWraps() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // 40 copies of a 30-character sentence give 1200 characters; a preferred width
                // under 600 pixels shows the text wraps instead of lying on one line.
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < 40; i++) {
                    text.append("Select the revisions to show. ");
                }
                // No ValueSource is needed, because no button is pressed and only the layout is
                // measured.
                EntryPage page = new EntryPage(null);
                page.setInstructions(text.toString());
                page.open();
                assertTrue(page.getContent().getPreferredSize().width < 600);
            }
        });
    }

    @Test
    public void anInvalidPathIsAMessageOfTheForm() throws Exception {
        // the Merge dialog's path field: the failure shows in the dialog, not on the event thread
        onEdt(new Runnable() {
            public void run() {
                RepositoryTree field = RepositoryTree.createFromTree("Merge From", null, new ChangeSetListModel(""), null, true);
                try {
                    field.setLocation(RepositoryLocation.parse("svn://h:3690"));
                    ((TextFieldBase) field.getField()).setText("../x");
                    // "../x" must fail with a ValidationException that quotes the path; reaching
                    // fail means it was accepted.
                    field.validatePath(false);
                    fail();
                } catch (ValidationException e) {
                    assertEquals("Invalid path '../x'.", e.getMessage());
                } catch (SVNException e) {
                    // Runnable.run cannot throw a checked exception, so any SVNException is
                    // rethrown unchecked and still fails the test through invokeAndWait.
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
