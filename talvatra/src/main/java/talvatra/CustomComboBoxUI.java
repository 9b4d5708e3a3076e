package talvatra;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * The combo box UI of the Windows look and feel (CustomWindowsLookAndFeel); one instance a combo box.
 */
public final class CustomComboBoxUI
  extends BasicComboBoxUI
{
  public static ComponentUI createUI(JComponent c)
  {
    return new CustomComboBoxUI();
  }
}
