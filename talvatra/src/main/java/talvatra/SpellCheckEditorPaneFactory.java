/*
 * Creates an editor pane from UndoSupport that uses the look and feel's text area font, through
 * the honor-display-properties client property, and installs the spell-check editor kit.
 */
package talvatra;

import javax.swing.JEditorPane;
import javax.swing.UIManager;

public class SpellCheckEditorPaneFactory {

  public static JEditorPane createEditorPane() {
    final JEditorPane pane = UndoSupport.createEditorPane();
    pane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
    pane.setFont(UIManager.getFont("TextArea.font"));
    pane.setEditorKit(new SpellCheckEditorKit());
    return pane;
  }
}
