/*
 * Panel that fills its whole area with a gradient running from the look and feel's window or text
 * color toward a blend of that color with the text selection background.
 */
package talvatra;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JPanel;
import javax.swing.UIManager;

// Paints gradient background
class GradientBackgroundPanel
  extends JPanel
{
  final InstructionPanel owner;


  GradientBackgroundPanel(InstructionPanel owner)
  {
    this.owner = owner;
  }


  protected void paintComponent(Graphics g)
  {
    int minWidth = getWidth();
    int minHeight = getHeight();
    Color startColor = UIManager.getColor(Platform.isAppleLookAndFeel() ? "text" : "window");

    // The blend weight is 0.4 on the Apple look and feel and 0.1 otherwise.
    Color endColor = ColorUtils.blend(
      startColor,
      UIManager.getColor("TextField.selectionBackground"),
      Platform.isAppleLookAndFeel() ? 0.4 : 0.1);

    // The start point is offset by width minus height; for a 400x60 panel the points passed are
    // (340, 0) and (400, 60).
    Paint paint = ColorUtils.createGradient(minWidth - minHeight, 0, startColor, minWidth, minHeight, endColor);

    ((Graphics2D)g).setPaint(paint);
    g.fillRect(0, 0, minWidth, minHeight);
  }
}
