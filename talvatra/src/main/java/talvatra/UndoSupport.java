/*
 * Undo and redo for Swing text components. Each factory builds a component, creates one
 * UndoSupport for it and installs it. Installing routes the document's undoable edits into an
 * UndoManager, binds the undo and redo actions, and stores the support as a client property for
 * forComponent. The actions are updated after every edit, undo and redo, and a property listener
 * moves edit tracking to any replacement document.
 */
package talvatra;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public final class UndoSupport implements PropertyChangeListener, UndoableEditListener {
  static final Logger2 log = LoggerFactory2.getLogger("q.text.undo");

  /**
   * A private key object, so no other code can read or overwrite this client property.
   */
  private static final Object ownerKey = new Object();

  public static JTextField createTextField() {
    UndoSupport undoSupport = new UndoSupport();
    UndoTextField textField = new UndoTextField(undoSupport);
    undoSupport.install(textField);
    return textField;
  }

  public static JComboBox createComboBox(ComboBoxModel comboBoxModel) {
    JComboBox comboBox = new JComboBox(comboBoxModel);
    comboBox.setEditable(true);

    UndoSupport undoSupport = new UndoSupport();
    // Each combo action clears the editor's history once pending events have been processed.
    comboBox.addActionListener(new ClearUndoOnActionListener(undoSupport));
    undoSupport.install((JTextComponent) comboBox.getEditor().getEditorComponent());

    return comboBox;
  }

  public static JTextArea createTextArea() {
    EdtChecks.assertEdt();
    UndoSupport undoSupport = new UndoSupport();
    UndoableTextArea textArea = new UndoableTextArea(undoSupport);
    try {
      // Passing null makes the area inherit its traversal keys from its parent, so those keys move
      // focus instead of being typed. If reflection fails, the defaults stay.
      Method setFocusTraversalKeys = textArea.getClass().getMethod("setFocusTraversalKeys",
          new Class[] { int.class, Set.class });
      setFocusTraversalKeys.invoke(textArea, new Integer(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS), null);
      setFocusTraversalKeys.invoke(textArea, new Integer(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS), null);
    } catch (NoSuchMethodException e) {
    } catch (IllegalAccessException e) {
    } catch (InvocationTargetException e) {
    }
    undoSupport.install(textArea);
    return textArea;
  }

  public static JEditorPane createEditorPane() {
    UndoSupport undoSupport = new UndoSupport();
    UndoableEditorPane textArea = new UndoableEditorPane(undoSupport);
    undoSupport.install(textArea);
    return textArea;
  }

  public static UndoSupport forComponent(JTextComponent textComponent) {
    if (textComponent == null) {
      return null;
    }
    // Returns null for components this class did not install into.
    return (UndoSupport) textComponent.getClientProperty(ownerKey);
  }

  final UndoManager undoManager = new UndoManager();

  private final Action2 undoAction = new UndoAction(this, "Undo");

  private final Action2 redoAction;

  private UndoSupport() {
    // Keys.MENU_MASK plus Z undoes, and Keys.MENU_MASK plus Shift plus Z redoes. updateActions
    // then disables both, because the manager starts empty.
    ActionKeys.bind(undoAction, KeyStroke.getKeyStroke(KeyEvent.VK_Z, Keys.MENU_MASK));
    redoAction = new RedoAction(this, "Redo");
    ActionKeys.bind(redoAction, KeyStroke.getKeyStroke(KeyEvent.VK_Z, Keys.MENU_MASK
        | KeyEvent.SHIFT_MASK));
    updateActions();
  }

  public void undoableEditHappened(UndoableEditEvent e) {
    undoManager.addEdit(e.getEdit());
    updateActions();
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // Edits from a replacement document are tracked, and the old document no longer reports here.
    if ("document".equals(evt.getPropertyName())) {
      Object oldDocument = evt.getOldValue();
      if (oldDocument instanceof Document) {
        ((Document) oldDocument).removeUndoableEditListener(this);
      }
      Object newDocument = evt.getNewValue();
      if (newDocument instanceof Document) {
        ((Document) newDocument).addUndoableEditListener(this);
      }
    }
  }

  public boolean canUndo() {
    return undoManager.canUndo();
  }

  final void undo() {
    try {
      undoManager.undo();
    } catch (CannotUndoException e) {
      return;
    }
    updateActions();
  }

  final void redo() {
    try {
      undoManager.redo();
    } catch (CannotRedoException e) {
      return;
    }
    updateActions();
  }

  private void updateActions() {
    // Mirrors the manager state, so menu items and shortcuts work only when the operation is
    // possible.
    undoAction.setEnabled(undoManager.canUndo());
    redoAction.setEnabled(undoManager.canRedo());
  }

  private void install(JTextComponent textComponent) {
    textComponent.getDocument().addUndoableEditListener(this);
    textComponent.addPropertyChangeListener("document", this);

    UiUtils.bindActionWithDefaults(textComponent, undoAction);
    UiUtils.bindActionWithDefaults(textComponent, redoAction);

    // Stored last, once the listeners and bindings are in place.
    textComponent.putClientProperty(ownerKey, this);
  }
}
