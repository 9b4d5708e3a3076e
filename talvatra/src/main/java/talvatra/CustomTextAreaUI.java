package talvatra;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;

/**
 * The text area UI of the Windows look and feel (CustomWindowsLookAndFeel).
 */
public final class CustomTextAreaUI
  extends BasicTextAreaUI
{
  public static ComponentUI createUI(JComponent c)
  {
    return new CustomTextAreaUI();
  }
}
