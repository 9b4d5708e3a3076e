/*
 * Tests how MenuBuilder turns menu descriptions into Swing menus and menu bars, and how it stores
 * and reads them back. createActions builds a fresh ActionRegistry for each test, and every menu
 * is built against it. The tests check that separators are tidied, that keys with no action are
 * left out, that an action runs when its item is clicked, that findActionId finds the first key
 * outside a valid set, and that a menu survives an XML round trip.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MenuBuilderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * UNBOUND is never registered in createActions, so any menu entry with this key has no action
     * when the menu is built.
     */
    private static final ActionKey OPEN = ActionKey.of("test.open");
    private static final ActionKey LOG = ActionKey.of("test.log");
    private static final ActionKey RECURSIVE = ActionKey.of("test.recursive");
    private static final ActionKey CLOSE = ActionKey.of("test.close");
    private static final ActionKey UNBOUND = ActionKey.of("test.unbound");

    /** The actions of a window, named through the window's descriptions. */
    private static ActionRegistry createActions() {
        // The Action2 objects are created without labels, and the built items read "Open", "Log"
        // and so on, so registerWith takes each label from these descriptions.
        ActionRegistry2 descriptions = new ActionRegistry2();
        descriptions.register(OPEN, "Open", "Opens the file");
        descriptions.register(LOG, "Log", "Shows the log");
        descriptions.register(RECURSIVE, "Recursive", "Shows all levels");
        descriptions.register(CLOSE, "Close", "Closes the window");
        ActionRegistry actions = new ActionRegistry();
        actions.registerWith(OPEN, new Action2(), descriptions);
        actions.registerWith(LOG, new Action2(), descriptions);
        Action2 recursive = new Action2();
        // Because this action is a toggle, its item is built as a JCheckBoxMenuItem, as the first
        // test asserts.
        recursive.setToggleAction(true);
        actions.registerWith(RECURSIVE, recursive, descriptions);
        actions.registerWith(CLOSE, new Action2(), descriptions);
        return actions;
    }

    @Test
    public void builtMenuHoldsItemsSubmenusAndSeparatorsInOrder() {
        // Worked example: the eight entries are Open, separator, Query, separator, separator,
        // Empty, Close, separator. The doubled separator becomes one, Empty is dropped because its
        // only key is unbound, and the trailing separator goes. That leaves Open, separator,
        // Query, separator, Close, which is five components.
        MenuBuilder builder = new MenuBuilder("File")
                .addItem(OPEN)
                .addSeparator()
                .addSubmenu(new MenuBuilder("Query").addItem(LOG).addItem(UNBOUND).addItem(RECURSIVE))
                .addSeparator()
                .addSeparator()
                .addSubmenu(new MenuBuilder("Empty").addItem(UNBOUND))
                .addItem(CLOSE)
                .addSeparator();

        JMenu menu = builder.build(createActions(), null);

        assertEquals("File", menu.getText());
        Component[] items = menu.getMenuComponents();
        // Doubled and trailing separators, unbound keys and the empty submenu are left out.
        assertEquals(5, items.length);
        assertEquals("Open", ((JMenuItem) items[0]).getText());
        assertTrue(items[1] instanceof JPopupMenu.Separator);
        JMenu query = (JMenu) items[2];
        assertEquals("Query", query.getText());
        // In Query, UNBOUND is dropped between Log and Recursive, which leaves two items.
        assertEquals(2, query.getItemCount());
        assertEquals("Log", query.getItem(0).getText());
        assertTrue(query.getItem(1) instanceof JCheckBoxMenuItem);
        assertTrue(items[3] instanceof JPopupMenu.Separator);
        assertEquals("Close", ((JMenuItem) items[4]).getText());
    }

    @Test
    public void menuWithoutBoundActionsIsNotBuilt() {
        // A menu whose only entries are a separator and an unbound key is built as null, not as an
        // empty JMenu.
        assertNull(new MenuBuilder("Empty").addSeparator().addItem(UNBOUND).build(createActions(), null));
    }

    @Test
    public void menuBarHoldsTheMenusInOrderAndTriggersTheirActions() {
        ActionRegistry actions = createActions();
        // The counter is a one-element array so that the anonymous subclass can increment it.
        final int[] runs = new int[1];
        Action2 refresh = new Action2("Refresh") {
            @Override
            public void execute() {
                runs[0]++;
            }
        };
        // register is given only the action, so the key is set on the action first, and the View
        // menu refers to it through getKey.
        refresh.setKey(ActionKey.of("test.refresh"));
        actions.register(refresh);
        MenuTraversal bar = new MenuTraversal("Test");
        bar.add(new MenuBuilder("File").addItem(OPEN).addItem(CLOSE));
        // This menu has no bound action and so builds to null. That is why the bar asserts two
        // menus and finds View at index 1.
        bar.add(new MenuBuilder("Unbound").addItem(UNBOUND));
        bar.add(new MenuBuilder("View").addItem(refresh.getKey()));

        JMenuBar menuBar = bar.build(actions, null);

        assertEquals(2, menuBar.getMenuCount());
        assertEquals("File", menuBar.getMenu(0).getText());
        assertEquals("View", menuBar.getMenu(1).getText());
        // doClick on the built item calls the overridden execute once, which proves the item is
        // wired to the registered action.
        menuBar.getMenu(1).getItem(0).doClick();
        assertEquals(1, runs[0]);
    }

    @Test
    public void findActionIdReportsTheFirstKeyOutsideTheValidSet() {
        MenuBuilder builder = new MenuBuilder("File")
                .addItem(OPEN)
                .addSubmenu(new MenuBuilder("Query").addItem(LOG).addItem(UNBOUND));
        // UNBOUND sits inside the Query submenu, so findActionId must search submenus. Once
        // UNBOUND is also in the valid set, every key is valid and the result is null.
        assertSame(UNBOUND, builder.findActionId(new HashSet(Arrays.asList(new ActionKey[] {OPEN, LOG}))));
        assertNull(builder.findActionId(new HashSet(Arrays.asList(new ActionKey[] {OPEN, LOG, UNBOUND}))));
    }

    @Test
    public void customizedMenuIsStoredAndReadBackInOrder() throws Exception {
        DefaultTypeRegistry types = new DefaultTypeRegistry();
        MenuBuilder.registerTypes(types);
        MenuBuilder menu = new MenuBuilder("File")
                .addItem(OPEN)
                .addSeparator()
                .addSubmenu(new MenuBuilder("Query").addItem(LOG))
                .addSection("window");
        File file = new File(folder.getRoot(), "menu.xml");

        XmlPersistence.write(XmlPersistence.toDocument(menu, "Menu", types), file, "UTF-8");
        MenuBuilder read = (MenuBuilder) XmlPersistence.read(XmlPersistence.parse(file), types, XmlOptions.create());

        assertEquals("File", read.getName());
        assertEquals(4, read.getEntryCount());
        // Each entry's toString names its kind and its argument, for example "action test.open"
        // and "section window", and a separator is just "separator".
        assertEquals("action test.open", read.getEntry(0).toString());
        assertEquals("separator", read.getEntry(1).toString());
        MenuBuilder query = ((SubMenuEntry) read.getEntry(2)).getMenu();
        assertEquals("Query", query.getName());
        assertSame(LOG, ((ActionNode) query.getEntry(0)).getKey());
        assertEquals("section window", read.getEntry(3).toString());
    }
}
