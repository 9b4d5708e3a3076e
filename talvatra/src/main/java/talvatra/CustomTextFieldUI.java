package talvatra;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

/**
 * The text field UI of the classic (not themed) Windows look and feel (CustomWindowsLookAndFeel).
 */
public final class CustomTextFieldUI
  extends BasicTextFieldUI
{
  public static ComponentUI createUI(JComponent c)
  {
    return new CustomTextFieldUI();
  }
}
