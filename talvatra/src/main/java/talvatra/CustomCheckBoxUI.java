package talvatra;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * The check box UI of the Windows look and feel (CustomWindowsLookAndFeel): like the radio buttons
 * (CustomRadioButtonUI), a disabled box shows no focus rectangle.
 */
public final class CustomCheckBoxUI
  extends BasicCheckBoxUI
{
  private static final CustomCheckBoxUI sharedInstance = new CustomCheckBoxUI();
  /**
   * The enabled state of the box being painted, because paintFocus receives no component; paint is
   * synchronized so concurrent paints cannot mix it up.
   */
  private boolean enabled;

  public static ComponentUI createUI(JComponent c)
  {
    return sharedInstance;
  }

  @Override
  public synchronized void paint(Graphics g, JComponent c)
  {
    this.enabled = c.isEnabled();
    super.paint(g, c);

    RadioButtonListener.paintFocusDebug(g, c);
  }

  @Override
  protected void paintFocus(Graphics g, Rectangle textRect, Dimension size)
  {
    if (!this.enabled)
    {
      return;
    }

    g.setColor(UIManager.getColor("CheckBox.focus"));
    BasicGraphicsUtils.drawDashedRect(g, textRect.x - 2, textRect.y - 1, textRect.width + 2, textRect.height + 2);
  }
}
