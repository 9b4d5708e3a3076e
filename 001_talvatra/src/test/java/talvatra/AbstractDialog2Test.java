package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AbstractDialog2Test {
    /** Stands for the user: types each text in turn into the page's field and presses OK. */
    private static class TypingUser implements ValueSource {
        private final String[] texts;
        int okPresses;
        boolean refusedBeforeLast;

        TypingUser(String[] texts) {
            this.texts = texts;
        }

        public int indexOf(AbstractDialog2 page) {
            page.open();
            JTextField field = findField(page.getContent());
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

        private static JTextField findField(Component component) {
            if (component instanceof JTextField) {
                return (JTextField) component;
            }
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++) {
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
            if (item.equals(field.getText())) {
                throw new ValidationException("There is already an entry named '" + item + "'.");
            }
        }

        @Override
        protected Object filterValue(Object value) {
            return field.getText();
        }
    }

    /** Pages are built and shown on the event thread, as the program does. */
    private static void onEdt(Runnable test) throws Exception {
        SwingUtilities.invokeAndWait(test);
    }

    @Test
    public void okIsRefusedWhileTheNameFieldIsEmpty() throws Exception {
        onEdt(new Runnable() {
            public void run() {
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
                        super.indexOf(page);
                        assertTrue(refusedBeforeLast);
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
                TypingUser user = new TypingUser(new String[] {"trunk", "branches"});
                assertEquals("branches", new EntryPage(user).showForNew(Arrays.asList(new Object[] {"trunk"})));
                assertEquals(2, user.okPresses);

                TypingUser editor = new TypingUser(new String[] {"trunk"});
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
                String[] texts = {"trunk"};
                EntryPage page = new EntryPage(new TypingUser(texts));
                assertEquals("trunk", page.showForNew(Arrays.asList(new Object[0])));

                texts[0] = "tags";
                assertEquals("tags", page.showForNew(Arrays.asList(new Object[0])));
            }
        });
    }
}
