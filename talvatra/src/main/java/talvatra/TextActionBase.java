package talvatra;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Text editing action run on the focused text component, with the editor's ActionSettings when
 * the component carries them (client property ActionSettings.class), else null. A run that does
 * nothing gives the look and feel's error feedback.
 */
abstract class TextActionBase extends TextAction {
  protected TextActionBase(String name) {
    super(name);
  }

  protected abstract boolean perform(JTextComponent component, ActionSettings settings);

  public void actionPerformed(ActionEvent e) {
    final JTextComponent component = getTextComponent(e);
    if (component == null) {
      return;
    }
    if (!perform(component, (ActionSettings) component.getClientProperty(ActionSettings.class))) {
      UIManager.getLookAndFeel().provideErrorFeedback(component);
    }
  }
}
