package talvatra;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The kind of a message dialog, which picks its icon.
 */
public enum MessageType {
  ERROR("OptionPane.errorIcon"),
  INFO("OptionPane.informationIcon"),
  QUESTION("OptionPane.questionIcon"),
  WARNING("OptionPane.warningIcon");

  private final String iconKey;

  MessageType(String iconKey) {
    this.iconKey = iconKey;
  }

  public Icon getIcon() {
    return UIManager.getIcon(iconKey);
  }
}
