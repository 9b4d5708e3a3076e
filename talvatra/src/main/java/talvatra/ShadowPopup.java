/*
 * Wraps a popup from another factory so its content is drawn with a drop shadow border. init swaps
 * the border and opacity of the target's parent and adjusts the background of the hosting window
 * or AWT panel. show captures the screen under the shadow area for JWindow hosts, and hide
 * restores the saved state and returns the instance to a pool of at most five, from which obtain
 * may hand it out again.
 */
package talvatra;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.Popup;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Popup that attaches shadows.
 * Instances are reused from a synchronized pool.
 */

public final class ShadowPopup extends Popup {

  private static final Border shadowBorder = DropShadowBorder.getInstance();

  /**
   * Scratch objects shared by every instance and overwritten by each createShadows call.
   */
  private static final Point tmpPoint = new Point();
  private static final Rectangle tmpRect = new Rectangle();

  private static List pool;
  private static boolean captureSupported = true;
  private Component owner;
  private Component target;
  private int screenX;
  private int screenY;
  private Popup delegate;
  private Border originalBorder;
  private boolean originalOpaque;
  /**
   * Set only when a JWindow hosts the popup; while it is set, show captures shadows and hide
   * clears the image properties.
   */
  private Container topWindow;

  static Popup obtain(Component owner, Component target, int screenX, int screenY, Popup delegate) {
    ShadowPopup result;
    synchronized (ShadowPopup.class) {
      if (pool == null) pool = new ArrayList(5);
      // The first pooled instance is reused. The pool is created here, so it already exists
      // whenever recycle runs.
      if (pool.size() > 0) {
        result = (ShadowPopup) pool.remove(0);
      } else {
        result = new ShadowPopup();
      }
    }
    result.init(owner, target, screenX, screenY, delegate);
    return result;
  }

  private ShadowPopup() {
  }

  private static void recycle(ShadowPopup popup) {
    synchronized (ShadowPopup.class) {
      if (pool.size() < 5) pool.add(popup);
    }
  }

  private void init(Component owner, Component target, int screenX, int screenY, Popup delegate) {
    this.owner = owner;
    this.target = target;
    this.delegate = delegate;
    this.screenX = screenX;
    this.screenY = screenY;

    // Combo box popups keep their own border, opacity and size.
    if (owner instanceof JComboBox) return;

    // set backgrounds of the hosting window or panel
    Container panel = null;
    Container top = target.getParent();
    while (top != null) {
      if (top instanceof JWindow) {
        top.setBackground(target.getBackground());
        topWindow = top;
        break;
      } else if (top instanceof Panel) {
        Color color = top.getBackground();
        // Dropping the alpha byte gives a fully transparent color with the target's RGB. Example:
        // a target background of 0xFFEEEEEE gives 0x00EEEEEE, which differs from an opaque panel
        // color of 0xFFEEEEEE, so the panel color is replaced.
        int rgb = target.getBackground().getRGB() & 0xffffff;
        if (color == null || color.getRGB() != rgb) {
          top.setBackground(new Color(rgb, true));
        }
        panel = top;
        break;
      }
      top = top.getParent();
    }

    // configure popup
    JComponent popup = (JComponent) target.getParent();
    originalOpaque = popup.isOpaque();
    originalBorder = popup.getBorder();
    popup.setOpaque(false);
    popup.setBorder(shadowBorder);

    // Resizing to the preferred size takes in the five-pixel insets of the shadow border.
    if (panel != null) {
      panel.setSize(panel.getPreferredSize());
    } else {
      popup.setSize(popup.getPreferredSize());
    }
  }

  @Override
  public void hide() {
    // deconfigure popup
    JComponent parent = (JComponent) target.getParent();
    delegate.hide();
    // State is restored only while the shadow border is still in place, so a border that others
    // changed, or one never set for a combo box, is left alone.
    if (parent.getBorder() == shadowBorder) {
      parent.setBorder(originalBorder);
      parent.setOpaque(originalOpaque);
      originalBorder = null;
      if (topWindow != null) {
        parent.putClientProperty(ShadowPopupFactory.leftKey, null);
        parent.putClientProperty(ShadowPopupFactory.rightKey, null);
        topWindow = null;
      }
    }
    owner = null;
    target = null;
    delegate = null;
    recycle(this);
  }

  @Override
  public void show() {
    // Capturing before the delegate shows means the screen still shows what lies under the popup.
    if (topWindow != null) createShadows();
    delegate.show();
  }

  private void createShadows() {
    try {
      Robot robot = new Robot();

      Dimension pref = topWindow.getPreferredSize();
      int width = pref.width;
      int height = pref.height;

      // create shadow parts
      tmpRect.setBounds(screenX, screenY + height - 5, width, 5);
      BufferedImage left = robot.createScreenCapture(tmpRect);
      tmpRect.setBounds(screenX + width - 5, screenY, 5, height - 5);
      BufferedImage right = robot.createScreenCapture(tmpRect);

      // store shadow images to popup
      JComponent popup = (JComponent) target.getParent();
      popup.putClientProperty(ShadowPopupFactory.leftKey, left);
      popup.putClientProperty(ShadowPopupFactory.rightKey, right);

      // paint the owner's layered pane into the captured images
      JComponent layered = findLayeredPane(owner);
      if (layered == null) return;

      int layeredWidth = layered.getWidth();
      int layeredHeight = layered.getHeight();

      // bottom shadow
      tmpPoint.x = screenX;
      tmpPoint.y = screenY;
      SwingUtilities.convertPointFromScreen(tmpPoint, layered);
      tmpRect.x = tmpPoint.x;
      tmpRect.y = tmpPoint.y + height - 5;
      tmpRect.width = width;
      tmpRect.height = 5;

      // handle clipping
      if (tmpRect.x + tmpRect.width > layeredWidth) tmpRect.width = layeredWidth - tmpRect.x;
      if (tmpRect.y + tmpRect.height > layeredHeight) tmpRect.height = layeredHeight - tmpRect.y;

      if (!tmpRect.isEmpty()) {
        Graphics g = left.createGraphics();
        // The shift puts the rectangle's top-left pixel at the image origin, and double buffering
        // is turned off so the pane paints straight into this Graphics.
        g.translate(-tmpRect.x, -tmpRect.y);
        g.setClip(tmpRect);
        boolean old = layered.isDoubleBuffered();
        layered.setDoubleBuffered(false);
        layered.paint(g);
        layered.setDoubleBuffered(old);
        g.dispose();
      }

      // draw right shadow
      tmpRect.x = tmpPoint.x + width - 5;
      tmpRect.y = tmpPoint.y;
      tmpRect.width = 5;
      tmpRect.height = height - 5;

      // handle clipping
      if (tmpRect.x + tmpRect.width > layeredWidth) tmpRect.width = layeredWidth - tmpRect.x;
      if (tmpRect.y + tmpRect.height > layeredHeight) tmpRect.height = layeredHeight - tmpRect.y;

      if (!tmpRect.isEmpty()) {
        Graphics g = right.createGraphics();
        g.translate(-tmpRect.x, -tmpRect.y);
        g.setClip(tmpRect);
        boolean old = layered.isDoubleBuffered();
        layered.setDoubleBuffered(false);
        layered.paint(g);
        layered.setDoubleBuffered(old);
        g.dispose();
      }
    } catch (AWTException ignore) {
      captureSupported = false;
    } catch (SecurityException ignore) {
      captureSupported = false;
    }
  }

  /**
   * Walks up from the owner to the first Window and takes the layered pane of each JRootPane not
   * inside a JInternalFrame, so the outermost one wins. With no root pane it returns the starting
   * container, and with a null owner it returns null.
   */
  private static JComponent findLayeredPane(Component owner) {
    Component result = null;
    if (owner != null) {
      Container c = owner instanceof Container ? (Container) owner : owner.getParent();
      result = c;
      while (c != null) {
        if (c instanceof JRootPane) {
          if (!(c.getParent() instanceof JInternalFrame)) {
            result = ((JRootPane) c).getLayeredPane();
          }
        } else if (c instanceof Window) {
          break;
        }
        c = c.getParent();
      }
    }
    return (JComponent) result;
  }

}
