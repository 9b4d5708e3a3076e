package talvatra;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * The table UI of the Windows look and feel (CustomWindowsLookAndFeel).
 */
public final class CustomTableUI
  extends BasicTableUI
{
  public static ComponentUI createUI(JComponent c)
  {
    return new CustomTableUI();
  }
}
