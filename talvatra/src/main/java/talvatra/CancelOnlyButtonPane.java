package talvatra;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * A dialog page that only shows information: its button row has the one button that closes it.
 */
public class CancelOnlyButtonPane extends DefaultActionPane {
  public CancelOnlyButtonPane() {
    getConfirmButton().setName(UIManager.getString("InternalFrameTitlePane.closeButtonText"));
  }

  @Override
  protected JButton createPrimaryButton(ButtonBar buttons) {
    return buttons.createButton(getConfirmButton(), ButtonType.cancel);
  }
}
