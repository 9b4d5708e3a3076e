package talvatra;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.Test;

/**
 * Edit > Customize, context menus: the menu tree editor offers the actions a menu does not hold
 * yet, adds the chosen one at the selected row and gives removed actions back.
 */
public class MenuTreeEditorTest {
    private static final ActionKey OPEN = ActionKey.of("test.menu.open");
    private static final ActionKey LOG = ActionKey.of("test.menu.log");
    private static final ActionKey COMMIT = ActionKey.of("test.menu.commit");
    private static final ActionKey UPDATE = ActionKey.of("test.menu.update");

    /** Clicks the button as a mouse click does: its action runs. */
    private static void click(Container container, String text) {
        ((ActionButton) button(container, text)).getButtonAction().actionPerformed(null);
    }

    private static AbstractButton button(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton && ((AbstractButton) c).getText().contains(text)) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton found = button((Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List labels(List entries) {
        List labels = new ArrayList();
        for (Object entry : entries) {
            labels.add(((NamedAction2) entry).getLabel());
        }
        return labels;
    }

    /** The editor is built and used on the event thread, as the configure dialog does. */
    @Test
    public void addAndRemoveMoveActionsBetweenTheMenuAndTheAvailableList() throws Exception {
        javax.swing.SwingUtilities.invokeAndWait(this::addAndRemove);
    }

    private void addAndRemove() {
        // The main menu's order decides the order of the available actions.
        MenuTraversal mainMenu = new MenuTraversal("main");
        MenuBuilder modify = new MenuBuilder("Modify");
        modify.add(UPDATE);
        modify.add(COMMIT);
        modify.add(OPEN);
        mainMenu.addMenu(modify);
        ActionNameResolver names = new ActionNameResolver() {
            public String resolve(ActionKey key) {
                return key.getId().substring("test.menu.".length());
            }
        };

        MenuBuilder popup = new MenuBuilder("File");
        popup.add(OPEN);
        popup.addSeparator();
        popup.add(new MenuBuilder("Query").add(LOG));

        MenuTreeEditor editor = new MenuTreeEditor(mainMenu, names, new ValueSource() {
            public int indexOf(AbstractDialog2 d) {
                return 0;
            }

            public void refresh() {
            }
        });
        JComponent component = editor.buildComponent(LayoutContext.create());
        editor.setRoot(popup, new MenuBuilder("File"), new LinkedHashSet(Arrays.asList(OPEN, LOG, COMMIT, UPDATE)));
        assertEquals(Arrays.asList("update", "commit"), labels(editor.availableTree.getItems()));

        // Add "commit" in front of the selected first row.
        editor.availableTree.table.setRowSelectionInterval(1, 1);
        editor.menuTree.setSelectionRow(0);
        click(component, "Add");
        assertEquals(COMMIT, ((ActionNode) popup.getEntry(0)).getKey());
        assertEquals(OPEN, ((ActionNode) popup.getEntry(1)).getKey());
        assertEquals(Arrays.asList("update"), labels(editor.availableTree.getItems()));

        // Removing the submenu gives its entries to its parent; removing an action offers it again.
        editor.menuTree.setSelectionPath(new javax.swing.tree.TreePath(new Object[] {
            editor.actionTreeModel.getRoot(), popup.getEntry(1)}));
        click(component, "Remove");
        assertEquals(Arrays.asList("update", "open"), labels(editor.availableTree.getItems()));
        assertEquals(3, popup.getEntryCount());
    }
}
