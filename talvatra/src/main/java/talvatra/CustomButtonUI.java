package talvatra;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The button UI of the Windows look and feel (CustomWindowsLookAndFeel); one instance serves every
 * button, and focus debugging paints over it as over radio buttons.
 */
public final class CustomButtonUI
  extends BasicButtonUI
{
  private static final CustomButtonUI sharedInstance = new CustomButtonUI();

  public static ComponentUI createUI(JComponent c)
  {
    return sharedInstance;
  }

  @Override
  public void paint(Graphics g, JComponent c)
  {
    super.paint(g, c);

    RadioButtonListener.paintFocusDebug(g, c);
  }
}
