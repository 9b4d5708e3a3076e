/*
 * Shows a system tray icon through java.awt.TrayIcon and java.awt.SystemTray, reached only by
 * reflection, and animates it while active or busy. A Swing Timer ticking every 100 ms calls
 * redraw through TrayTimerListener. redraw builds each frame from the plain or highlighted image
 * plus a moving row of dots and sets it on the tray icon. setActive, beginBusy and endBusy change
 * the shared state under the object's lock, either starting the timer or setting a pending stop
 * that the next redraw carries out. create builds the icon, attaches a converted popup menu and
 * adds it to the tray, returning null if adding fails.
 */
package talvatra;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

final class SystemTrayIcon implements TrayIcon {
  private static final Logger2 LOG = LoggerFactory2.getLogger("sc.systemtray.impl.default");

  /**
   * Icon size reported by the system tray; every image and frame is drawn at this size.
   */
  private final Dimension trayIconSize;
  private final Image icon;
  /**
   * Image shown on alternate half-seconds while active. It is built from the same images as icon
   * when no busy set is given.
   */
  private final Image busyIcon;
  /**
   * Eight transparent overlays whose dot row is shifted by 0 to 7 pixels, cycled while busy.
   */
  private final List animationFrames;
  private final Timer timer;
  /**
   * The java.awt.TrayIcon instance, held as Object and used only through reflection.
   */
  private final Object trayIcon;
  private boolean active;
  /**
   * Number of beginBusy calls not yet matched by endBusy.
   */
  private int busyCount;
  /**
   * Set when animation should end; redraw stops the timer after painting one more frame.
   */
  private boolean stopTimerPending;

  public static SystemTrayIcon create(final Set icons, final Set busyIcons, final JPopupMenu popup) {
    final SystemTrayIcon trayIcon = new SystemTrayIcon(icons, busyIcons);
    // The Swing popup is converted into the AWT PopupMenu that java.awt.TrayIcon takes, and it is
    // given the platform menu font.
    final PopupMenu menu = TrayIconFactory.toPopupMenu(popup);
    menu.setFont(getMenuFont());
    try {
      // A failure inside one of the tray methods, the InvocationTargetException case, is logged
      // and answered with null so the factory can fall back. Missing classes or methods, or access
      // errors, are wrapped and thrown.
      setPopupMenu(trayIcon.trayIcon, menu);

      addToTray(getSystemTray(), trayIcon.trayIcon);

      return trayIcon;
    } catch (InvocationTargetException e) {
      LOG.error(e.getMessage());

      if (LOG.isDebugEnabled()) {
        LOG.debug(e.getMessage(), e);
      }

      return null;
    } catch (ClassNotFoundException e) {
      throw new UnexpectedStateException(e);
    } catch (NoSuchMethodException e) {
      throw new UnexpectedStateException(e);
    } catch (IllegalAccessException e) {
      throw new UnexpectedStateException(e);
    }
  }

  private SystemTrayIcon(final Set images, final Set busyImages) {
    // At least one image is required, because renderBestIcon must pick one.
    Preconditions.check(images != null && images.size() > 0);

    // The tray's icon size is read first because every image below is built at that size.
    trayIconSize = getTrayIconSize(getSystemTray());

    LOG.debug("Tray icon size: " + trayIconSize.width + "x" + trayIconSize.height);

    icon = buildTrayImage(images, null, trayIconSize);

    busyIcon = buildTrayImage(busyImages != null ? busyImages : images, null, trayIconSize);

    animationFrames = new ArrayList();
    // Frame i places its dots i pixels further right. Eight frames cover the 8-pixel dot spacing,
    // so cycling them makes the row appear to move continuously.
    for (int i = 0; i < 8; i++) {
      animationFrames.add(createDotFrame(i, trayIconSize));
    }

    // The timer is created stopped; setActive or beginBusy starts it.
    timer = new Timer(100, new TrayTimerListener(this));

    // The tray icon starts with the plain image.
    trayIcon = createTrayIcon(icon);
  }

  public void addActionListener(final ActionListener linkListener) {
    addActionListenerTo(trayIcon, linkListener);
  }

  public void setToolTip(final String text) {
    setToolTipText(trayIcon, text);
  }

  public void setActive(final boolean active) {
    synchronized (this) {
      // Repeating the current state does nothing.
      if (this.active == active) {
        return;
      }

      this.active = active;

      // While busyCount is nonzero, the busy calls control the timer. Otherwise activation starts
      // the timer and cancels any pending stop, and deactivation asks redraw to stop it.
      if (busyCount == 0) {
        if (active) {
          timer.start();
          stopTimerPending = false;
        } else {
          stopTimerPending = true;
        }
      }
    }
  }

  public void beginBusy() {
    synchronized (this) {
      // This check guards against the count overflowing.
      Preconditions.check(busyCount < Integer.MAX_VALUE);

      busyCount++;

      // While active the timer already runs, so only an inactive icon starts it, at the first busy
      // level, and any pending stop is cancelled.
      if (!active) {
        if (busyCount == 1) {
          timer.start();
        }

        stopTimerPending = false;
      }
    }
  }

  public void endBusy() {
    synchronized (this) {
      // An endBusy without a matching beginBusy fails this check.
      Preconditions.check(busyCount > 0);

      busyCount--;

      // The last endBusy of an inactive icon schedules the stop; an active icon keeps animating.
      if (!active && busyCount == 0) {
        stopTimerPending = true;
      }
    }
  }

  /**
   * Draws 2x2 dots every 8 pixels, on the rows two and three pixels above the bottom edge, shifted
   * right by patternOffset minus one. For width 16 and offset 0 the loop runs i = 0, 8 and 16 and
   * fills at x = -1, 7 and 15, so the first dot is half cut off.
   */
  private Image createDotFrame(final int patternOffset, final Dimension trayIconSize) {
    final int width = trayIconSize.width;
    final int height = trayIconSize.height;
    final BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

    final Graphics2D graphics = frame.createGraphics();
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    try {
      // The frame stays fully transparent except for the dots, so only the dots cover the icon
      // when the frame is drawn on top.
      graphics.setColor(new Color(0, 0, 0, 0));
      graphics.fillRect(0, 0, width, height);

      graphics.setColor(Color.BLACK);
      graphics.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));

      final int space = 8;
      for (int i = 0; i < width + space / 2; i += space) {
        graphics.fillRect(i + patternOffset - 1, height - 3, 2, 2);
      }
    } finally {
      graphics.dispose();
    }

    return frame;
  }

  final void redraw() {
    // redraw must run on the event dispatch thread, where the Swing Timer delivers its events.
    EdtChecks.assertEdt();

    final boolean busy;
    // busyCount is read once under the lock, so the whole frame uses one value.
    synchronized (this) {
      busy = busyCount > 0;
    }

    // A new opaque frame is made per tick, and the base image fills it completely.
    final BufferedImage iconFrame = new BufferedImage(trayIconSize.width, trayIconSize.height, BufferedImage.TYPE_INT_RGB);
    final Graphics2D iconGraphics = iconFrame.createGraphics();

    try {
      final long millis = System.currentTimeMillis();
      // While active, the image switches every 500 ms. millis 1700 gives 1700 / 500 = 3, which is
      // odd, so the busy image is shown; 2100 gives 4 and the plain icon.
      final boolean showHighlightedIcon = active && millis / 500 % 2 > 0;

      final Image theIcon = showHighlightedIcon ? busyIcon : icon;

      iconGraphics.drawImage(theIcon, 0, 0, null);

      if (busy) {
        // The dot frame advances every 100 ms: millis 1700 gives 17 % 8 = 1, the frame shifted by
        // one pixel.
        iconGraphics.drawImage((Image)animationFrames.get((int)(millis / 100 % animationFrames.size())), 0, 0, null);
      }
    } finally {
      iconGraphics.dispose();
    }

    setTrayImage(trayIcon, iconFrame);

    synchronized (this) {
      // Stopping only after the frame is set means the last tick paints the plain, undotted icon
      // once the state has gone idle.
      if (stopTimerPending) {
        timer.stop();
      }
    }
  }

  private static Font getMenuFont() {
    Font menuFont;

    // On Windows the font comes from the desktop property win.menu.font; elsewhere it is a new
    // JPopupMenu's default font.
    if (Platform.isWindows()) {
      menuFont = (Font)Toolkit.getDefaultToolkit().getDesktopProperty("win.menu.font");
    } else {
      menuFont = new JPopupMenu().getFont();
    }

    return menuFont;
  }

  /**
   * The chosen source image becomes a texture anchored to a rectangle of the target size, so it is
   * scaled to fill the tray size. An overlay, when not null, is drawn stretched on top.
   */
  private static Image buildTrayImage(final Set images, final Image overlay, final Dimension size) {
    final BufferedImage rendered = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
    final Graphics2D graphics = rendered.createGraphics();
    try {
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      final BufferedImage base = renderBestIcon(images, size);

      graphics.setPaint(new TexturePaint(base, new Rectangle2D.Float(0, 0, size.width, size.height)));
      graphics.fillRect(0, 0, size.width, size.height);

      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

      if (overlay != null) {
        graphics.drawImage(overlay, 0, 0, size.width, size.height, null);
      }
    } finally {
      graphics.dispose();
    }

    return rendered;
  }

  /**
   * Example: for a 16x16 tray with images of 32x32 and then 24x24, no size matches. The 32x32
   * image is taken first, and the smaller one does not replace it. The chosen image is copied into
   * an opaque RGB image at its own size.
   */
  private static BufferedImage renderBestIcon(final Set images, final Dimension size) {
    /*
    Uses the first image exactly matching the size, if available,
    otherwise an image that is not smaller in any dimension than the others seen before it.
    */

    ImageIcon icon = null;

    for (Iterator iter = images.iterator(); iter.hasNext();) {
      ImageIcon current = (ImageIcon)iter.next();

      final int width = current.getIconWidth();
      final int height = current.getIconHeight();

      if (width == size.width && height == size.height) {
        icon = current;
        break;
      }

      if (icon == null || icon.getIconWidth() < width || icon.getIconHeight() < height) {
        icon = current;
      }
    }

    final BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
    final Graphics2D graphics = image.createGraphics();

    try {
      graphics.drawImage(icon.getImage(), 0, 0, icon.getIconWidth(), icon.getIconHeight(), null);
    } finally {
      graphics.dispose();
    }

    return image;
  }

  private static Object createTrayIcon(final Image image) {
    try {
      // java.awt.TrayIcon is instantiated by reflection with the image, and every reflective
      // failure becomes an UnexpectedStateException.
      return Class.forName("java.awt.TrayIcon").getConstructor(Image.class).newInstance(image);
    } catch (ClassNotFoundException e) {
      throw new UnexpectedStateException(e);
    } catch (NoSuchMethodException e) {
      throw new UnexpectedStateException(e);
    } catch (InvocationTargetException e) {
      throw new UnexpectedStateException(e);
    } catch (IllegalAccessException e) {
      throw new UnexpectedStateException(e);
    } catch (InstantiationException e) {
      throw new UnexpectedStateException(e);
    }
  }

  /*
  Access to java.awt.TrayIcon and java.awt.SystemTray through reflection.
  */

  private static void addActionListenerTo(final Object trayIcon, final ActionListener listener) {
    invokeChecked("java.awt.TrayIcon", "addActionListener", trayIcon, ActionListener.class, listener);
  }

  private static void setPopupMenu(final Object trayIcon, final PopupMenu popup) throws ClassNotFoundException,
          IllegalAccessException, NoSuchMethodException, InvocationTargetException {

    invokeReflective("java.awt.TrayIcon", "setPopupMenu", trayIcon, PopupMenu.class, popup);
  }

  private static void setTrayImage(final Object trayIcon, final Image image) {
    invokeChecked("java.awt.TrayIcon", "setImage", trayIcon, Image.class, image);
  }

  private static void setToolTipText(final Object trayIcon, final String text) {
    invokeChecked("java.awt.TrayIcon", "setToolTip", trayIcon, String.class, text);
  }

  private static Object getSystemTray() {
    // A null target invokes the static SystemTray.getSystemTray.
    return invokeChecked("java.awt.SystemTray", "getSystemTray", null, null, null);
  }

  private static void addToTray(final Object systemTray, final Object trayIcon)
      throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
      InvocationTargetException {

    // The parameter type comes from the icon's runtime class, which is java.awt.TrayIcon as
    // created by createTrayIcon.
    invokeReflective("java.awt.SystemTray", "add", systemTray, trayIcon.getClass(), trayIcon);
  }

  private static Dimension getTrayIconSize(final Object systemTray) {
    return (Dimension)invokeChecked("java.awt.SystemTray", "getTrayIconSize", systemTray, null, null);
  }

  /**
   * Wraps every checked reflection exception in an UnexpectedStateException. setPopupMenu and
   * addToTray bypass this wrapper so that create can tell a failing call from a missing API.
   */
  private static Object invokeChecked(final String className, final String methodName,
                                      final Object trayIcon, final Class parameterType,
                                      final Object parameterValue) {
    Preconditions.checkNotNull(className);
    Preconditions.checkNotNull(methodName);

    try {
      return invokeReflective(className, methodName, trayIcon, parameterType, parameterValue);
    } catch (ClassNotFoundException e) {
      throw new UnexpectedStateException(e);
    } catch (NoSuchMethodException e) {
      throw new UnexpectedStateException(e);
    } catch (InvocationTargetException e) {
      throw new UnexpectedStateException(e);
    } catch (IllegalAccessException e) {
      throw new UnexpectedStateException(e);
    }
  }

  /**
   * Handles methods with no parameter, when parameterType is null, or with exactly one. getMethod
   * finds public methods only, such as the public AWT methods called here.
   */
  private static Object invokeReflective(final String className, final String methodName, final Object trayIcon,
                                         final Class parameterType, final Object parameterValue)
      throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

    final Class clz = Class.forName(className);

    final List methodParameters = new ArrayList();
    final List callParameters = new ArrayList();
    if (parameterType != null) {
      methodParameters.add(parameterType);
      callParameters.add(parameterValue);
    }

    return clz.getMethod(methodName, (Class[])methodParameters.toArray(new Class[methodParameters.size()])).invoke(trayIcon, callParameters.toArray(new Object[callParameters.size()]));
  }
}
