package talvatra;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;

/**
 * The password field UI of the classic (not themed) Windows look and feel (CustomWindowsLookAndFeel).
 */
public final class CustomPasswordFieldUI
  extends BasicPasswordFieldUI
{
  public static ComponentUI createUI(JComponent c)
  {
    return new CustomPasswordFieldUI();
  }
}
