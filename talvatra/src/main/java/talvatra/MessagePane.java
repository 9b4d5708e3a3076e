/*
 * An editor-pane field whose buildMenu override adds no entries to the popup menu.
 */
package talvatra;

import javax.swing.JEditorPane;

final class MessagePane extends EditorPaneField {
  MessagePane(String name, JEditorPane field) {
    super(name, field);
  }

  @Override
  protected void buildMenu(PopupMenu menu) {
  }
}
