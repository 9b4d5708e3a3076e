/*
 * Tests that keyboard accelerators flow from action descriptions through a KeyStrokeMap into menu
 * items, survive a round trip through an XML file, and reach a running project window. Each unit
 * test starts from a new ActionRegistry2 where SAVE defaults to Ctrl+S and FIND to Ctrl+F. Changes
 * made in the map show in menus once the action sets are updated. The last test starts the program
 * on a test repository, makes its changes and readings on the event thread, and asserts afterwards
 * on the test thread.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.KeyStroke;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AcceleratorsTest {
    /**
     * Gives each test a fresh directory, removed after the test, for the accelerators XML file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final ActionKey SAVE = ActionKey.of("test.accel.save");
    private static final ActionKey FIND = ActionKey.of("test.accel.find");
    private static final KeyStroke CTRL_S = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK);
    private static final KeyStroke CTRL_F = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK);
    private static final KeyStroke F9 = KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0);
    /** A stroke no action of the project window has by default (other tests assign F8/F9). */
    private static final KeyStroke CTRL_SHIFT_F11 = KeyStroke.getKeyStroke(KeyEvent.VK_F11, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK);

    /**
     * A new registry on every call, so each map seeded from it starts at the two defaults and no
     * map shares changes with another.
     */
    private static ActionRegistry2 descriptions() {
        ActionRegistry2 descriptions = new ActionRegistry2();
        descriptions.register(SAVE, "Save", "Saves").withKeyStroke(CTRL_S);
        descriptions.register(FIND, "Find", "Finds").withKeyStroke(CTRL_F);
        return descriptions;
    }

    @Test
    public void customizedAcceleratorReachesTheMenuItem() {
        ActionRegistry2 descriptions = descriptions();
        // Seeded from the registry's defaults, so before any change SAVE's menu item shows Ctrl+S.
        KeyStrokeMap strokes = new KeyStrokeMap(descriptions.getKeyStrokeMap());
        ActionSetRegistry sets = new ActionSetRegistry();
        ActionSet set = new ActionSet(descriptions, sets, strokes);
        set.addAction(SAVE, new Action2());
        set.addAction(FIND, new Action2());
        // The set is registered with sets before any stroke changes, and the test then relies on
        // sets.updateAll to carry the changes.
        set.register();
        MenuBuilder file = new MenuBuilder("File").addItem(SAVE).addItem(FIND);
        assertEquals(CTRL_S, file.build(set.getActions(), null).getItem(0).getAccelerator());

        strokes.setKeyStroke(SAVE, F9);
        // Null removes FIND's stroke, so its rebuilt item has no accelerator at all instead of
        // falling back to Ctrl+F.
        strokes.setKeyStroke(FIND, null);
        // The menu is rebuilt only after this update, and the test expects it to show the new
        // strokes from then on.
        sets.updateAll();

        JMenu menu = file.build(set.getActions(), null);
        assertEquals(F9, menu.getItem(0).getAccelerator());
        assertNull(menu.getItem(1).getAccelerator());
    }

    @Test
    public void storedAcceleratorsApplyOnlyToKnownActions() throws Exception {
        ActionRegistry2 descriptions = descriptions();
        KeyStrokeMap strokes = new KeyStrokeMap(descriptions.getKeyStrokeMap());
        strokes.setKeyStroke(SAVE, F9);
        strokes.setKeyStroke(FIND, null);
        DefaultTypeRegistry types = new DefaultTypeRegistry();
        AcceleratorsState.register(types);
        File file = new File(folder.getRoot(), "accelerators.xml");
        XmlPersistence.write(XmlPersistence.toDocument(new AcceleratorsState(strokes, descriptions), "Accelerators", types), file, "UTF-8");
        AcceleratorsState read = (AcceleratorsState) XmlPersistence.read(XmlPersistence.parse(file), types, XmlOptions.create());

        // A fresh map at the defaults shows that applyTo, not the starting state, brings in F9 and
        // the removed stroke.
        KeyStrokeMap loaded = new KeyStrokeMap(descriptions().getKeyStrokeMap());
        read.applyTo(descriptions(), loaded);
        assertEquals(F9, loaded.getKeyStroke(SAVE));
        assertNull(loaded.getKeyStroke(FIND));

        // A window whose actions changed keeps its defaults for the keys it no longer knows.
        ActionRegistry2 other = new ActionRegistry2();
        other.register(FIND, "Find", "Finds").withKeyStroke(CTRL_F);
        // SAVE starts at Ctrl+S here; other has no SAVE, so its stored F9 is not applied and
        // Ctrl+S stays, while FIND's stored removal still applies.
        KeyStrokeMap otherStrokes = new KeyStrokeMap(descriptions().getKeyStrokeMap());
        read.applyTo(other, otherStrokes);
        assertEquals(CTRL_S, otherStrokes.getKeyStroke(SAVE));
        assertNull(otherStrokes.getKeyStroke(FIND));
    }

    /**
     * Edit > Customize's accelerator for a project window action reaches its menu item once the
     * settings are applied (the window's MenuFactory), and the key runs the action; a right click
     * on the directory tree shows the directory popup; the toolbar above the views is one row of
     * buttons.
     */
    @Test(timeout = 120000)
    public void customizedAcceleratorReachesTheProjectWindow() throws Exception {
        TestRepository repository = new TestRepository("accelerators");
        try {
            repository.checkout("a.txt", "a\n", "dir/b.txt", "b\n");
            final ProjectWindow window = repository.startProgram();
            // Holds the Recursive accelerator, its selection before and after the key, the popup's
            // last item and the toolbar height, read on the event thread so the asserts can run
            // after the window closes.
            final Object[] state = new Object[5];
            SwingUtilities.invokeAndWait(() -> {
                // The window's accelerator map gets a stroke that, per the field's comment, no
                // project window action has by default, set on the Recursive view action.
                window.getApplication().getWorkspace().getMainFrameAccelerators().setKeyStroke(MenuActions.viewRecursive, CTRL_SHIFT_F11);
                // as Edit > Customize's OK does (fireSettingsChanged), before it saves the settings
                MenuFactory.updateAll();
                JMenuItem recursive = TestRepository.menuItem(window.getJMenuBar(), "View", "Recursive");
                state[0] = recursive.getAccelerator();
                state[1] = Boolean.valueOf(recursive.isSelected());
                JComponent table = window.getTableModel().getTable();
                // Delivers the key press to the table as if typed there; the test expects it to
                // toggle Recursive, so state[2] must be the opposite of state[1].
                KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(table,
                        new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_F11, KeyEvent.CHAR_UNDEFINED));
                state[2] = Boolean.valueOf(TestRepository.menuItem(window.getJMenuBar(), "View", "Recursive").isSelected());
                JComponent tree = window.getTableModel().getTree();
                // A right-button press at (20, 8) with the popup-trigger flag set; the selected
                // menu path should then begin with the directory popup.
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 20, 8, 1, true, MouseEvent.BUTTON3));
                MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
                // An empty selected path means no popup opened and stores null; otherwise the
                // popup's last component is kept for the text check.
                state[3] = shown.length > 0 ? ((JPopupMenu) shown[0]).getComponent(((JPopupMenu) shown[0]).getComponentCount() - 1) : null;
                // Clearing the selected path closes the popup before the window is closed.
                MenuSelectionManager.defaultManager().clearSelectedPath();
                // Keeps the preferred height of the content pane's toolbar, the last one if there
                // are several; under 48 pixels counts as one row of buttons.
                for (java.awt.Component part : window.getContentPane().getComponents()) {
                    if (part instanceof JToolBar) {
                        state[4] = Integer.valueOf(part.getPreferredSize().height);
                    }
                }
            });
            // Closed before the asserts so a failing one cannot leave the window open; dispose in
            // finally removes the repository in every case.
            repository.close(window);
            assertEquals(CTRL_SHIFT_F11, state[0]);
            assertEquals(Boolean.valueOf(!((Boolean) state[1]).booleanValue()), state[2]);
            assertEquals("Remove Working Copy", ((JMenuItem) state[3]).getText());
            assertTrue("toolbar height " + state[4], ((Integer) state[4]).intValue() < 48);
        } finally {
            repository.dispose();
        }
    }
}
