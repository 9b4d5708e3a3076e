package talvatra;

import javax.swing.JButton;
import javax.swing.JCheckBox;

/**
 * The message dialog that Dialogs asks its questions with. With a no text it has two buttons, yes
 * closing with 2 and no with 1; as a choice it has three, yes closing with 8, no with 4 and
 * Cancel with 1. An optional check box sits at the left of the button row.
 */
final class QuestionDialog extends MessageDialogBase {
  static final int YES = 8;
  static final int NO = 4;

  private final String yesText;
  private final String noText;
  private final boolean choice;
  private final boolean yesDefault;
  private final JCheckBox checkBox;

  QuestionDialog(MessageType type, String title, String message, String details, String yesText, String noText,
                 boolean choice, boolean yesDefault, JCheckBox checkBox) {
    super(type, title, message, details);
    this.yesText = yesText;
    this.noText = noText;
    this.choice = choice;
    this.yesDefault = yesDefault;
    this.checkBox = checkBox;
    open();
  }

  @Override
  protected JButton createButton(ButtonBar buttonBar, LayoutContext layoutContext) {
    if (checkBox != null) {
      layoutContext.addCheckBox(checkBox);
      buttonBar.addCheckBox(checkBox);
    }
    if (choice) {
      final JButton yes = addButton(yesText, YES, ButtonType.affirmation, buttonBar, layoutContext);
      final JButton no = addButton(noText, NO, ButtonType.affirmation, buttonBar, layoutContext);
      addButton(Messages2.getCancelLabel(), RESULT_CANCEL, ButtonType.cancel, buttonBar, layoutContext);
      return yesDefault ? yes : no;
    }
    final JButton yes = addButton(yesText, RESULT_OK, ButtonType.affirmation, buttonBar, layoutContext);
    final JButton no = addButton(noText, RESULT_CANCEL, ButtonType.cancel, buttonBar, layoutContext);
    return yesDefault ? yes : no;
  }
}
