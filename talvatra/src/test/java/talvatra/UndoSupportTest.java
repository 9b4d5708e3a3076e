/*
 * Tests the undo history that UndoSupport attaches to text fields and combo box editors. The tests
 * reach undo and redo as a user would, through the actions bound to Z with the menu modifier and
 * with menu plus Shift. Document insertions are expected to be recorded, while setText is expected
 * not to be undoable and to leave redo with nothing to do. A combo box selection is expected to
 * empty the editor's history.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class UndoSupportTest {

    /**
     * Looks up the key stroke in the component's focused input map, then the action bound to that
     * key in its action map.
     */
    private static Action boundAction(JComponent component, int modifiers) {
        Object key = component.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_Z, modifiers));
        return component.getActionMap().get(key);
    }

    @Test
    public void typedEditsUndoAndRedoThroughTheKeysButSetTextIsNotUndoable() throws Exception {
        JTextComponent field = UndoSupport.createTextField();
        // setText comes first and is expected to stay out of the history, so a single undo of the
        // insertion leaves "abc" and disables undo.
        field.setText("abc");
        field.getDocument().insertString(3, "def", null);
        Action undo = boundAction(field, Keys.MENU_MASK);
        Action redo = boundAction(field, Keys.MENU_MASK | KeyEvent.SHIFT_MASK);
        // Redo starts disabled because nothing has been undone yet.
        assertFalse(redo.isEnabled());

        undo.actionPerformed(null);
        assertEquals("abc", field.getText());
        assertFalse(undo.isEnabled());

        redo.actionPerformed(null);
        assertEquals("abcdef", field.getText());
        assertTrue(undo.isEnabled());
    }

    @Test
    public void redoAfterTheTextWasSetDoesNothing() throws Exception {
        JTextComponent field = UndoSupport.createTextField();
        field.getDocument().insertString(0, "abc", null);
        boundAction(field, Keys.MENU_MASK).actionPerformed(null);
        // The text is cleared with setText after the undo; the redo below must then leave the
        // field empty.
        field.setText("");

        boundAction(field, Keys.MENU_MASK | KeyEvent.SHIFT_MASK).actionPerformed(null);
        assertEquals("", field.getText());
    }

    @Test
    public void aComboBoxActionClearsTheEditorHistory() throws Exception {
        JComboBox comboBox = UndoSupport.createComboBox(new DefaultComboBoxModel(new Object[] { "trunk" }));
        JTextComponent editor = (JTextComponent) comboBox.getEditor().getEditorComponent();
        editor.getDocument().insertString(0, "branches", null);
        assertTrue(UndoSupport.forComponent(editor).canUndo());

        // Selecting an item fires the combo box action. The empty invokeAndWait lets any work the
        // selection queued on the event thread run before the history is checked.
        comboBox.setSelectedIndex(0);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertFalse(UndoSupport.forComponent(editor).canUndo());
    }
}
