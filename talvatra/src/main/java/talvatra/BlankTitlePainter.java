package talvatra;

import com.jidesoft.plaf.basic.BasicPainter;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Theme painter for docking frames that leaves their title panes unpainted, so the title bar
 * component placed in them shows its own background.
 */
final class BlankTitlePainter extends BasicPainter {
  @Override
  public void paintDockableFrameTitlePane(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
  }
}
