package talvatra;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicViewportUI;

/**
 * The viewport UI of the Windows look and feel (CustomWindowsLookAndFeel).
 */
public final class CustomViewportUI
  extends BasicViewportUI
{
  public static ComponentUI createUI(JComponent c)
  {
    return new CustomViewportUI();
  }
}
