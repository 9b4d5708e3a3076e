/*
 * Supplies one shared Windows radio button delegate that skips the focus rectangle on disabled
 * buttons, uses RadioButtonListener for input and adds arrow-key bindings. paint stores the
 * component's enabled state in a field that paintFocus reads during super.paint, so that field
 * only means something inside a paint call. paint is synchronized because every button shares this
 * instance and its field.
 */
package talvatra;

import com.sun.java.swing.plaf.windows.WindowsRadioButtonUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public final class CustomRadioButtonUI
  extends WindowsRadioButtonUI
{
  private static final CustomRadioButtonUI sharedInstance = new CustomRadioButtonUI();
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

  protected void paintFocus(Graphics g, Rectangle textRect, Dimension size)
  {
    if (!this.enabled)
    {
      return;
    }

    g.setColor(getFocusColor());
    // The dashed rectangle starts 2 pixels left of and 1 pixel above the text bounds, and is 2
    // pixels wider and taller than them.
    BasicGraphicsUtils.drawDashedRect(g, textRect.x - 2, textRect.y - 1, textRect.width + 2, textRect.height + 2);
  }

  protected BasicButtonListener createButtonListener(AbstractButton button)
  {
    return new RadioButtonListener(button);
  }

  @Override
  public void installDefaults(AbstractButton b)
  {
    super.installDefaults(b);

    RadioButtonListener.updateFocusable((JRadioButton) b);
  }

  @Override
  protected void installKeyboardActions(AbstractButton b)
  {
    super.installKeyboardActions(b);
    ArrowKeyBindings.installArrowKeys(b);
  }

  @Override
  protected void uninstallKeyboardActions(AbstractButton b)
  {
    super.uninstallKeyboardActions(b);

    ArrowKeyBindings.removeArrowKeys(b);
  }
}
