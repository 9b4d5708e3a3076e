package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.KeyStroke;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AcceleratorsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final ActionKey SAVE = ActionKey.of("test.accel.save");
    private static final ActionKey FIND = ActionKey.of("test.accel.find");
    private static final KeyStroke CTRL_S = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK);
    private static final KeyStroke CTRL_F = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK);
    private static final KeyStroke F9 = KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0);

    private static ActionRegistry2 descriptions() {
        ActionRegistry2 descriptions = new ActionRegistry2();
        descriptions.register(SAVE, "Save", "Saves").withKeyStroke(CTRL_S);
        descriptions.register(FIND, "Find", "Finds").withKeyStroke(CTRL_F);
        return descriptions;
    }

    @Test
    public void customizedAcceleratorReachesTheMenuItem() {
        ActionRegistry2 descriptions = descriptions();
        KeyStrokeMap strokes = new KeyStrokeMap(descriptions.getKeyStrokeMap());
        ActionSetRegistry sets = new ActionSetRegistry();
        ActionSet set = new ActionSet(descriptions, sets, strokes);
        set.addAction(SAVE, new Action2());
        set.addAction(FIND, new Action2());
        set.register();
        MenuBuilder file = new MenuBuilder("File").addItem(SAVE).addItem(FIND);
        assertEquals(CTRL_S, file.build(set.getActions(), null).getItem(0).getAccelerator());

        strokes.setKeyStroke(SAVE, F9);
        strokes.setKeyStroke(FIND, null);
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

        KeyStrokeMap loaded = new KeyStrokeMap(descriptions().getKeyStrokeMap());
        read.applyTo(descriptions(), loaded);
        assertEquals(F9, loaded.getKeyStroke(SAVE));
        assertNull(loaded.getKeyStroke(FIND));

        // A window whose actions changed keeps its defaults for the keys it no longer knows.
        ActionRegistry2 other = new ActionRegistry2();
        other.register(FIND, "Find", "Finds").withKeyStroke(CTRL_F);
        KeyStrokeMap otherStrokes = new KeyStrokeMap(descriptions().getKeyStrokeMap());
        read.applyTo(other, otherStrokes);
        assertEquals(CTRL_S, otherStrokes.getKeyStroke(SAVE));
        assertNull(otherStrokes.getKeyStroke(FIND));
    }
}
