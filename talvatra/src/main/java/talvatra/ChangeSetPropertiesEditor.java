/*
 * Editing panel for a change set message that dialogs lay out, enable, focus and watch for
 * changes.
 */
package talvatra;

import javax.swing.JComponent;

public interface ChangeSetPropertiesEditor {
  JComponent getPanel();

  void applyLayout(LayoutContext context);

  JComponent getFocusComponent();

  void setText(String text);

  String getText();
  
  void setEnabled(boolean enabled);

  void addListener(MessageListener listener);
}
